/*
 * Pulses the double-hints container between scale 1 and 1.1 and plays an optional Lottie mask with
 * it. bindViews must run before show or stop, because it assigns the lateinit container and
 * animator. After each burst the end listener posts repeatRunnable on the main-looper handler,
 * which restarts the pulse one second later. stop clears pending posts and sets stopped, so no
 * further burst is scheduled, while the running one plays out.
 */
package com.game.paint.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.paint.by.number.coloring.book.R
import app.paint.ui.useSoftwareRender

class DoubleHintsAnimator  {

    private lateinit var clContainer: ViewGroup
    private var maskView: LottieAnimationView? = null
    private lateinit var animator: ValueAnimator
    private val handler = Handler(Looper.getMainLooper())
    private var stopped = false

    // Restarts the pulse after a pause unless stopped in the meantime
    private val repeatRunnable = Runnable {
        if (!stopped) animator.start()
    }

    fun bindViews(activity: Activity) {
        this.clContainer = activity.findViewById(R.id.cl_double_hints)
        // The mask is looked up by resource name; if no view is found it stays null, and every
        // later use goes through a safe call.
        this.maskView = activity.findViewById(
            activity.resources.getIdentifier(
                "lottie_double_hint_mask",
                "id",
                activity.packageName
            )
        )
        this.maskView?.let {
            it.useSoftwareRender()
        }
        this.animator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
            addUpdateListener {
                val scale = it.animatedValue as Float
                // The pivot is recomputed each frame from the current size so the container scales
                // about its centre.
                clContainer.pivotX = clContainer.width / 2f
                clContainer.pivotY = clContainer.height / 2f
                clContainer.scaleX = scale
                clContainer.scaleY = scale
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (!stopped) {
                        handler.postDelayed(repeatRunnable, 1000L)
                    }
                }
            })
            // repeatCount 3 gives four 500 ms runs of 1 → 1.1 → 1, so a burst lasts about 2 s
            // before the 1 s gap.
            repeatCount = 3
            duration = 500L
        }
    }

    fun show() {
        stopped = false
        clContainer.visibility = View.VISIBLE
        animator.start()
        maskView?.playAnimation()
    }

    fun stop() {
        handler.removeCallbacks(repeatRunnable)
        handler.removeCallbacksAndMessages(null)
        stopped = true
        maskView?.cancelAnimation()
    }

    companion object {
        const val DELAY_MS = 2500L
    }
}
