/*
 * Save-game record holding a device instance id and a timestamp in milliseconds. Both
 * mergeLocalData and getLocalData fill it with the id from SaveGameDataManager and the current
 * wall-clock time. applyToLocal writes nothing back.
 */
package com.game.paint.model

import android.content.Context
import androidx.annotation.WorkerThread
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.manager.SaveGameDataManager

@JsonObject
class SaveGameDeviceInfo(
    @field:JsonField(name  = ["instance_id"]) var instanceId: String? = "",
    @field:JsonField(name  = ["timestamp"]) var timestamp: Long? = 0L
) : SaveGameBaseData() {

    public override fun applyToLocal(context: Context) {
        // nothing
    }

    /**
     * Both flags are ignored, so merging always overwrites any loaded values with this device's id
     * and the current time.
     */
    public override fun mergeLocalData(context: Context, isPreferBigger: Boolean, isLoadingExternal: Boolean) {
        instanceId = SaveGameDataManager.getInstanceId(context)
        timestamp = System.currentTimeMillis()
    }

    companion object {
        @WorkerThread
        fun getLocalData(context: Context): SaveGameDeviceInfo {
            return SaveGameDeviceInfo(
                instanceId = SaveGameDataManager.getInstanceId(context),
                timestamp = System.currentTimeMillis()
            )
        }
    }
}
