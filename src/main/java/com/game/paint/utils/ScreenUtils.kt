/*
 * Companion-object helper that classifies the screen's shape from its display metrics.
 */
package com.game.paint.utils

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View

class ScreenUtils {

    companion object {
        fun isNearSquareScreen(displayMetrics: DisplayMetrics): Boolean {
            // Height over width must lie in 1..1.3 inclusive: 1080 by 1300 gives about 1.20, which
            // is true, while landscape gives below 1.
            return displayMetrics.heightPixels / displayMetrics.widthPixels.toFloat() in 1f..1.3f
        }

        fun runWhenReady(activity: Activity, targetView: View, retryDelay: Int,
                         displayMetrics: DisplayMetrics, block: () -> Unit) {

        }
    }

}
