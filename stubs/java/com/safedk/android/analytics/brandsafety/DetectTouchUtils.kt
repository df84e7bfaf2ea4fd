// Stand-in for SafeDK's brand-safety touch detection (com.safedk.android), not served here: only the members the app calls.
package com.safedk.android.analytics.brandsafety

import android.view.MotionEvent
import android.view.View

/** Records the last touch seen on an ad view, per SDK package. */
object DetectTouchUtils {
    private val lastTouchTimes = HashMap<String, Long>()

    @JvmStatic
    fun viewOnTouch(sdkPackage: String, view: View?, event: MotionEvent?) {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            lastTouchTimes[sdkPackage] = event.eventTime
        }
    }

    @JvmStatic
    fun lastTouchTime(sdkPackage: String): Long? = lastTouchTimes[sdkPackage]
}
