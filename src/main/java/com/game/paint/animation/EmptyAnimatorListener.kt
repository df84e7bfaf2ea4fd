/*
 * No-op Animator.AnimatorListener to subclass when only some callbacks need overriding.
 */
package com.game.paint.animation

import android.animation.Animator

open class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
