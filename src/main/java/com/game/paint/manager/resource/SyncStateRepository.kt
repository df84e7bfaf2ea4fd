/*
 * Keeps the last sync status and its time text in MiscPrefs and mirrors them into a LiveData.
 * Construction reads the stored values at once, so observers get a value right away. saveState
 * writes to prefs first and then publishes. Only a SYNCED save stamps a new time; every other
 * state carries the previously stored time forward.
 */
package com.game.paint.manager.resource

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.game.paint.utils.LogUtils
import com.game.paint.utils.MiscPrefs
import java.text.SimpleDateFormat
import java.util.Locale

class SyncStateRepository {

    val stateLiveData = MutableLiveData<SyncState>()

    init {
        loadState()
    }

    fun loadState() {
        // Missing prefs fall back to NONE and an empty time, the same defaults SyncState uses.
        val stateValue = MiscPrefs.getString("PalGames_prefLastSyncState") ?: SyncState.NONE
        val syncTimeString = MiscPrefs.getString("PalGames_prefLastSyncTimeString") ?: ""
        val state = SyncState(stateValue, syncTimeString)

        try {
            // LiveData.setValue throws when called off the main thread; the catch then hands the
            // value over with postValue, so loadState can be called from any thread.
            stateLiveData.value = state
        } catch (e: Exception) {
            stateLiveData.postValue(state)
        }

    }

    fun saveState(context: Context, state: String) {
        try {
            // Only SYNCED takes a fresh time, such as "2024-01-05 14:30" for the pattern below;
            // FAILED, SYNCING and the rest keep the stored time.
            val syncTimeString = if (state == SyncState.SYNCED) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                sdf.format(System.currentTimeMillis())
            } else {
                MiscPrefs.getString(context, "PalGames_prefLastSyncTimeString") ?: ""
            }

            // Prefs are written only when a value differs from what is stored.
            if (MiscPrefs.getString(context, "PalGames_prefLastSyncState") != state) {
                MiscPrefs.putString(context, "PalGames_prefLastSyncState", state)
            }
            if (MiscPrefs.getString(context, "PalGames_prefLastSyncTimeString") != syncTimeString) {
                MiscPrefs.putString(context, "PalGames_prefLastSyncTimeString", syncTimeString)
            }

            // setValue needs the main thread; off it, the exception is caught and logged below,
            // after the prefs have already been written.
            stateLiveData.setValue(SyncState(state, syncTimeString))

        } catch (e: Exception) {
            LogUtils.logDebug(TAG, e.message)
        }

    }


    companion object {
        val TAG = SyncStateRepository::class.java.simpleName

    }
}
