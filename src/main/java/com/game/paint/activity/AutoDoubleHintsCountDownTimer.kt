/*
 * Waits 8 seconds, ignoring its 1-second ticks, for the reward ad to load. If the ad has loaded,
 * loading is cleared; otherwise the wait starts again.
 */
package com.game.paint.activity

import android.os.CountDownTimer
import com.game.paint.utils.Logger2

class AutoDoubleHintsCountDownTimer(
    private val activity: PaintingTaskActivity
) : CountDownTimer(8000, 1000) {

    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        if (activity.isRewardAdLoaded()) {
            Logger2.log(PaintingTaskActivity.TAG, "load reward ad success, show ad tips")
            activity.setLoading(false)
        } else {
            // Restarting repeats the 8-second check until an ad has loaded.
            activity.doubleHintsTimer.start()
            Logger2.log(
                PaintingTaskActivity.TAG,
                "8s not load reward ad,need repeat loading"
            )
        }
    }
}
