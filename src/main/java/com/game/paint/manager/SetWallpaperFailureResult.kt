/*
 * Reports a failed wallpaper set: if the activity is still alive, it hides the optional progress
 * wrapper and shows a set-failed toast.
 */
package com.game.paint.manager

import androidx.fragment.app.FragmentActivity
import com.game.paint.utils.ActivityUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R

suspend fun setWallpaperFailureResult(
    activity: FragmentActivity,
    prSetAsWallpaper: ProgressWrapper?
) {
    // Returns without touching any UI once the activity is no longer alive.
    if (!ActivityUtils.isActivityAlive(activity)) {
        return
    }

    prSetAsWallpaper?.hide()
    LogUtils.logDebug("newWindow", "setWallpaper error")
    prSetAsWallpaper?.hide()
    ToastUtils.makeText(activity, R.string.toast_message_set_failed, 1).show()
}
