package com.game.paint.activity

import android.os.CountDownTimer
import com.game.paint.utils.Logger2

class AutoDoubleHintsCountDownTimer(
    private val activity: PaintingTaskActivity
) : CountDownTimer(8000, 1000) {

    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        if (PaintingTaskActivity.isAdReady(activity)) {
            Logger2.log(PaintingTaskActivity.getLogTag(), "load reward ad success, show ad tips")
            PaintingTaskActivity.setLoading(activity, false)
        } else {
            // If the ad is still not ready, the auto-hints timer starts again, so the check
            // repeats after another 8 s.
            PaintingTaskActivity.getAutoHintsTimer(activity).start()
            Logger2.log(
                PaintingTaskActivity.getLogTag(),
                "8s not load reward ad,need repeat loading"
            )
        }
    }
}
