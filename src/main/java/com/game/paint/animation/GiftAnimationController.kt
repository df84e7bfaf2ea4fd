/*
 * Plays a gift sequence on the double-hints animation layout: a pulse, then a fade that shrinks
 * the layout towards the hints container. bindViews looks up the views. startAnimation builds both
 * animators once, cancels any running set, and chains them in a fresh AnimatorSet. The pulse's
 * listener shows the click view and plays the gift animation only while the pulse runs. When the
 * set ends or cancels by itself, the layout and click view are hidden, listener.onFinish is
 * called, and resetViews restores the layout's transform for the next run.
 */
package com.game.paint.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.game.paint.view.DoubleHintsOpenGiftView
import com.game.paint.widget.ClickUtils
import com.paint.by.number.coloring.book.R
import java.lang.ref.WeakReference

class GiftAnimationController  {

    private var animationLayout: ConstraintLayout? = null
    private var clickView: View? = null
    private var hintsContainer: ViewGroup? = null
    private var giftView: DoubleHintsOpenGiftView? = null

    private var pulseAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    private var animatorSet: AnimatorSet? = null

    var listener: AnimationFinishListener? = null
    var activityRef: WeakReference<Activity>? = null

    fun setAnimationState(state: Int) {
    }

    interface AnimationFinishListener {
        fun onFinish()
    }

    fun clearState() {}

    fun initFadeOut() {
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            // Both centres are captured on the first frame and kept in these closure variables for
            // the animator's lifetime, because the animator is built only once. A value of 0,0
            // doubles as "not yet captured".
            var fromX = 0f
            var fromY = 0f
            var containerX = 0f
            var containerY = 0f
            // Shrinks and fades the layout while moving it towards the hints container
            addUpdateListener {
                val value = it.animatedValue as Float
                val layout = animationLayout ?: return@addUpdateListener

                layout.alpha = value.coerceAtLeast(0.2f)
                layout.pivotX = layout.width / 2f
                layout.pivotY = layout.height / 2f
                layout.scaleX = value.coerceAtLeast(0.2f)
                layout.scaleY = value.coerceAtLeast(0.2f)
                if (fromX == 0f && fromY == 0f) {
                    fromX = layout.x + layout.width / 2
                    fromY = layout.y + layout.height / 2
                }
                if (containerX == 0f && containerY == 0f) {
                    // This requires bindViews to have found cl_double_hints, or the !! throws.
                    containerX = hintsContainer!!.x + hintsContainer!!.width / 2
                    containerY = hintsContainer!!.y + hintsContainer!!.height / 2
                }
                // At value 1 the offset is zero; at value 0 it equals container minus start, which
                // puts the layout's centre on the container's. For example, fromX 300, containerX
                // 100 and value 0.5 give 200 × -0.5 = -100.
                layout.translationX = (fromX - containerX) * (value - 1)
                layout.translationY = (fromY - containerY) * (value - 1)
            }
            duration = 500L
        }
    }

    fun initPulse() {
        // The pulse dips to 0.84 twice over 2000 ms after a 500 ms delay; with the 500 ms fade,
        // the whole set lasts about 3 s.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.84f, 1f, 0.84f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                val layout = animationLayout ?: return@addUpdateListener
                layout.pivotX = layout.width / 2f
                layout.pivotY = layout.height / 2f
                layout.scaleX = value
                layout.scaleY = value
            }
            duration = 2000L
            startDelay = 500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    clickView?.visibility = View.VISIBLE
                    giftView?.playAnimation()
                }

                override fun onAnimationEnd(animation: Animator) {
                    giftView?.clearAnimation()
                    clickView?.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    giftView?.clearAnimation()
                    clickView?.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * True only while the current set runs; false before the first start and after cancelAnimation
     * nulls the set.
     */
    val isAnimating: Boolean
        get() = animatorSet?.isRunning == true

    fun bindViews(activity: Activity) {
        this.animationLayout = activity.findViewById(R.id.cl_double_hints_animation)
        this.clickView = activity.findViewById(R.id.cl_double_hints_animation_click_view)
        this.hintsContainer = activity.findViewById(R.id.cl_double_hints)
        this.giftView = activity.findViewById(R.id.open_gift_lottie_animation)
        this.activityRef = WeakReference(activity)
    }

    fun startAnimation() {
        clearState()
        if (pulseAnimator == null) initPulse()
        if (fadeOutAnimator == null) initFadeOut()
        // Before the new set is built, a running one is cancelled without notifying listener.
        if (isAnimating) cancelAnimation()

        animatorSet = AnimatorSet().apply {
            removeAllListeners()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animationLayout?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    giftView?.clearAnimation()
                    animationLayout?.visibility = View.INVISIBLE
                    clickView?.visibility = View.INVISIBLE
                    listener?.onFinish()
                    // The reset runs after onFinish, so the listener sees the layout already
                    // hidden but still shrunk.
                    resetViews()
                }

                override fun onAnimationCancel(animation: Animator) {
                    giftView?.clearAnimation()
                    animationLayout?.visibility = View.INVISIBLE
                    clickView?.visibility = View.INVISIBLE
                    listener?.onFinish()
                    resetViews()
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            // The fade starts only after the pulse, including its start delay, has finished.
            play(pulseAnimator)?.before(fadeOutAnimator)
        }
        animatorSet?.start()
    }

    fun cancelAnimation() {
        resetViews()
        // Listeners are dropped before cancel, so this path neither calls listener.onFinish nor
        // hides the layout; the views are only reset.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    private fun resetViews() {
        animationLayout?.apply {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
            translationX = 0f
            translationY = 0f
        }
    }

    fun setClickListener(listener: View.OnClickListener) {
        // Does nothing if bindViews has not found the click view.
        clickView?.let { view ->
            ClickUtils.setClickListener(view, { listener.onClick(it) }, false)
        }
    }

    companion object {
        const val DELAY_MS = 2500L
    }
}
