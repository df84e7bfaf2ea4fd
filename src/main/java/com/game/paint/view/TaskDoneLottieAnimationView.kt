/*
 * Plays a bundled Lottie animation once, tinted with a caller's color, then hides the view. Each
 * call stops any current run, installs color filters on two key paths, shows the view and starts
 * playback. The caller's callback runs 300 ms after the start, on its own timer, so it fires
 * before the animation ends. Every touch is reported to DetectTouchUtils before normal dispatch.
 */
package com.game.paint.view

import android.animation.Animator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import app.paint.ui.useSoftwareRender

/**
 * Plays the "color_done" animation tinted with the given color
 */
class TaskDoneLottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LottieAnimationView(context, attrs, defStyleAttr) {

    /**
     * The asset is set once here, and a repeat count of 0 makes each play a single run.
     */
    init {
        useSoftwareRender();
        setAnimation("color_done.zip")
        setRepeatCount(0)
    }

    fun playDoneAnimation(color: Int, endCallback: () -> Unit) {
        // Stops a run still in progress before the new tint is installed.
        cancelAnimation()
        // SRC_ATOP keeps each layer's alpha but replaces its color. With red, the shapes turn red
        // while keeping their transparency.
        addValueCallback(KeyPath("color_done"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        addValueCallback(KeyPath("animations"), LottieProperty.COLOR_FILTER) {
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        // hide the view once the animation has finished
        addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                setVisibility(GONE)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Timed from the start of playback, not from the animation's end.
        postDelayed({
            endCallback.invoke()
        }, 300)
        // Shown before playback, since the end listener left it GONE after the last run.
        setVisibility(VISIBLE)
        playAnimation()
    }

    /**
     * Observes the event only; the return value is that of the normal dispatch.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
