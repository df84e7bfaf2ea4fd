package com.game.paint.manager

import android.content.Context
import com.game.paint.LogInSubSystem
import com.game.paint.manager.resource.SyncState
import com.game.paint.manager.resource.SyncStateRepository
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * Save game: the app marks a save type ("app_type_shared_preference", "app_type_my_work", ...) as
 * changed, and while a user is signed in the changed types are saved into the user's save folder
 * with the sync state going SYNCING → SYNCED (FAILED on error). Signing out clears the saved data
 * and the state.
 */
object SaveGameDataManager {
    private val TAG = SaveGameDataManager::class.java.simpleName

    private const val PREF_CHANGED_TYPES = "PalGames_prefSaveGameChangedTypes"
    private const val PREF_INSTANCE_ID = "PalGames_prefSaveGameInstanceId"
    private const val SAVE_DIR = "save_game"

    val syncStateRepository: SyncStateRepository by lazy { SyncStateRepository() }

    fun isSaveGameEnabled(): Boolean = true

    /** Id of this install, written into the saved device info. */
    fun getInstanceId(context: Context): String {
        MiscPrefs.getString(context, PREF_INSTANCE_ID)?.takeIf { it.isNotEmpty() }?.let { return it }
        val id = UUID.randomUUID().toString()
        MiscPrefs.putString(context, PREF_INSTANCE_ID, id)
        return id
    }

    fun getChangedTypes(context: Context): Set<String> = MiscPrefs.getStringSet(context, PREF_CHANGED_TYPES)

    /** Marks [type] as changed since its last save. */
    fun markChanged(context: Context, type: String) {
        val types = getChangedTypes(context)
        if (!types.contains(type)) {
            MiscPrefs.putStringSet(context, PREF_CHANGED_TYPES, types + type)
        }
    }

    fun onDataChanged(context: Context, type: String) = saveData(context, type)

    fun saveAppType(context: Context, type: String) = saveData(context, type)

    fun saveToPreference(context: Context, type: String) = saveData(context, type)

    fun saveSharedPreference(context: Context, type: String) = saveData(context, type)

    fun syncPreferences(context: Context, type: String) = saveData(context, type)

    /** Marks [type] as changed and saves it when a user is signed in. */
    fun saveData(context: Context, type: String) {
        markChanged(context, type)
        saveGameData(context, type)
    }

    /** Saves [type] when save game is on and a user is signed in; otherwise it stays marked. */
    fun saveGameData(context: Context, type: String) {
        if (!isSaveGameEnabled() || !LogInSubSystem.isAuthenticated(context)) return
        val userId = LogInSubSystem.getUserId() ?: "user"
        syncStateRepository.saveState(context, SyncState.SYNCING)
        LogInSubSystem.beginUpload(type)
        try {
            val json = JSONObject()
            json.put("type", type)
            json.put("instance_id", getInstanceId(context))
            json.put("time", System.currentTimeMillis())
            if (type == "app_type_shared_preference") {
                json.put("data", JSONObject(MiscPrefs.getPrefs(context).all.mapValues { it.value.toString() }))
            }
            val dir = File(File(context.filesDir, SAVE_DIR), userId)
            dir.mkdirs()
            File(dir, type).writeText(json.toString())
            MiscPrefs.putStringSet(context, PREF_CHANGED_TYPES, getChangedTypes(context) - type)
            syncStateRepository.saveState(context, SyncState.SYNCED)
        } catch (e: Exception) {
            LogUtils.logDebug(TAG, "saveGameData $type failed: ${e.message}")
            syncStateRepository.saveState(context, SyncState.FAILED)
        } finally {
            LogInSubSystem.endUpload(type)
        }
    }

    /** Removes the saved data of [type] and its change mark. */
    fun clearGameData(context: Context, type: String) {
        File(context.filesDir, SAVE_DIR).listFiles()?.forEach { File(it, type).delete() }
        MiscPrefs.putStringSet(context, PREF_CHANGED_TYPES, getChangedTypes(context) - type)
    }

    fun clearPreference(context: Context, type: String) = clearGameData(context, type)

    /** Signs out, then clears all saved game data and the sync state. */
    fun signOut(context: Context, listener: LogInSubSystem.SignOutListener?) {
        syncStateRepository.saveState(context, SyncState.LOGGING_OUT)
        LogInSubSystem.signOut(context, object : LogInSubSystem.SignOutListener {
            override fun onSignedOut() {
                File(context.filesDir, SAVE_DIR).deleteRecursively()
                MiscPrefs.removeKey(context, PREF_CHANGED_TYPES)
                syncStateRepository.saveState(context, SyncState.NONE)
                listener?.onSignedOut()
            }
        })
    }
}
