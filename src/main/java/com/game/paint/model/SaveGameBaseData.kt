package com.game.paint.model

import android.content.Context

/**
 * One part of the cloud save. applyToLocal writes the part into the app's local storage;
 * mergeLocalData folds the local state into the part before it is uploaded.
 */
abstract class SaveGameBaseData {

    abstract fun applyToLocal(context: Context)

    abstract fun mergeLocalData(context: Context, isCloudAnchor: Boolean, isUserAction: Boolean)
}
