/*
 * Reads and writes single typed values in the application's settingStore preferences DataStore,
 * using keys built from plain strings. Each get function returns a flow of the stored value, or of
 * the given default while the key is absent. Each suspend set function writes one key.
 */
package com.game.paint.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.game.paint.GameApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads and writes single values of the app's setting_data_store (music switch and positions).
 */
object SettingPreferenceStore {

    /**
     * The flow maps the store's whole data, so it emits again after every edit, including edits to
     * other keys.
     */
    fun getBooleanFlow(key: String, defaultValue: Boolean): Flow<Boolean> {
        return GameApplication.getInstance().settingStore.data.map { preferences ->
            preferences[booleanPreferencesKey(key)] ?: defaultValue
        }
    }

    /**
     * edit runs the block as one atomic read-modify-write and suspends until the change is
     * written.
     */
    suspend fun setBoolean(key: String, value: Boolean) {
        GameApplication.getInstance().settingStore.edit { preferences ->
            preferences[booleanPreferencesKey(key)] = value
        }
    }

    fun getIntFlow(key: String, defaultValue: Int): Flow<Int> {
        return GameApplication.getInstance().settingStore.data.map { preferences ->
            preferences[intPreferencesKey(key)] ?: defaultValue
        }
    }

    suspend fun setInt(key: String, value: Int) {
        GameApplication.getInstance().settingStore.edit { preferences ->
            preferences[intPreferencesKey(key)] = value
        }
    }
}
