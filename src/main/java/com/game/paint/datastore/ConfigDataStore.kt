/*
 * Creates the Preferences DataStore file named by configDataStoreName and makes it available on
 * any Application as configStore.
 */
package com.game.paint.datastore

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

const val configDataStoreName = "config_data_store"
const val tagStoreName = "tag_store"

/**
 * The preferencesDataStore delegate keeps one DataStore per process for this file name.
 */
private val Application.configDataStore: DataStore<Preferences> by
    preferencesDataStore(
        name = configDataStoreName,
    )

val Application.configStore: DataStore<Preferences>
    get() = configDataStore
