/*
 * Exposes one key of the app's config store at a time: reads are flows mapped from the whole
 * store, and writes suspend.
 */
package com.game.paint.datastore

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.game.paint.GameApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads and writes single values of the app's config_data_store.
 */
object ConfigPreferenceStore {

    /**
     * Emits on every change to the store, not only to this key, and gives defaultValue whenever
     * the key is absent.
     */
    fun getIntFlow(key: String, defaultValue: Int): Flow<Int> {
        return GameApplication.getInstance().configStore.data.map { preferences ->
            preferences[intPreferencesKey(key)] ?: defaultValue
        }
    }

    /**
     * Suspends until DataStore has stored the edit, after which getIntFlow collectors see the new
     * value.
     */
    suspend fun saveInt(key: String, value: Int) {
        GameApplication.getInstance().configStore.edit { preferences ->
            preferences[intPreferencesKey(key)] = value
        }
    }

    fun getStringFlow(key: String, defaultValue: String): Flow<String> {
        return GameApplication.getInstance().configStore.data.map { preferences ->
            preferences[stringPreferencesKey(key)] ?: defaultValue
        }
    }

    /**
     * Replaces any earlier value under the key; collectors of getStringFlow then receive the new
     * string.
     */
    suspend fun putString(key: String, value: String) {
        GameApplication.getInstance().configStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }
}
