/*
 * Creates the settings Preferences DataStore on Application, exposed as settingStore, and defines
 * the string key names declared alongside it.
 */
package com.game.paint.datastore

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

const val settingDataStoreName = "setting_data_store"
const val musicSettingKey = "PalGames_setting_music"
const val bgMusicSeekKey = "PalGames_bg_music_seek"
const val paintMusicSeekKey = "PalGames_paint_music_seek"
const val paintMusicIndexKey = "PalGames_paint_music_index"

/**
 * The delegate keeps one DataStore per process for this file name, and settingStore below is its
 * public accessor.
 */
private val Application.settingDataStore: DataStore<Preferences> by
    preferencesDataStore(
        name = settingDataStoreName,
    )

val Application.settingStore: DataStore<Preferences>
    get() = settingDataStore
