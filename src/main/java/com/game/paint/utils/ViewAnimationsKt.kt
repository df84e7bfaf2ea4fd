/*
 * Fades a view's alpha from startAlpha to endAlpha over the given duration with an ObjectAnimator
 * and runs the callback once the animation ends, which also happens when it is cancelled.
 */
package com.game.paint.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import com.game.paint.animation.EmptyAnimatorListener

@SuppressLint("Recycle")
fun View.animateAlpha(
    startAlpha: Float = 0f,
    endAlpha: Float = 1f,
    duration: Long = 300L,
    callback: () -> Unit
) {
    val animator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha).apply {
        this.duration = duration
    }
    animator.addListener(object : EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            callback.invoke()
        }
    })
    animator.start()

}
