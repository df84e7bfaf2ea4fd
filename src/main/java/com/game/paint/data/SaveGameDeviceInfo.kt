/*
 * Records which install produced a save and when, as a JSON-mapped save section. load and create
 * both fill the instance id from SaveGameDataManager and stamp the current time. load ignores any
 * parsed values and the replace and accumulate flags.
 */
package com.game.paint.data

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.manager.SaveGameDataManager

@JsonObject
class SaveGameDeviceInfo(
    @JsonField(name = arrayOf("instance_id")) var instanceId: String? = "",
    @JsonField(name = arrayOf("timestamp")) var timestamp: Long? = 0L) : SaveData() {
    override fun load(context: Context, replace: Boolean, accumulate: Boolean) {
        instanceId = SaveGameDataManager.getInstanceId(context)
        // Milliseconds since the epoch, which overwrite any parsed timestamp.
        timestamp = System.currentTimeMillis()
    }

    // Device info is only written out, never restored locally
    override fun save(context: Context) {
    }

    companion object {
        @WorkerThread
        fun create(context: Context): SaveGameDeviceInfo {
            return SaveGameDeviceInfo(
                SaveGameDataManager.getInstanceId(context),
                System.currentTimeMillis())
        }
    }
}
