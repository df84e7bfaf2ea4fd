/*
 * Reports a successful wallpaper set by hiding the optional progress wrapper and showing a
 * set-complete toast.
 */
package com.game.paint.manager

import androidx.fragment.app.FragmentActivity
import com.game.paint.utils.ActivityUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.widget.ProgressWrapper
import com.paint.by.number.coloring.book.R

suspend fun setWallpaperSuccessResult(
    activity: FragmentActivity,
    prSetAsWallpaper: ProgressWrapper?
) {
    // Skips all UI work for an activity that is no longer alive.
    if (!ActivityUtils.isActivityAlive(activity)) {
        return
    }
    prSetAsWallpaper?.hide()
    ToastUtils.makeText(activity, R.string.toast_message_set_complete, 1).show()
}
