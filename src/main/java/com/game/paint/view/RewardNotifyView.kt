/*
 * A reward badge that shows a count, an image and a card count, and can pulse in scale. The
 * children are inflated in init, so every setter works right after construction.
 * playScaleAnimation reuses one animator, and its single completion listener runs the caller's
 * runnable when the pulse ends. dismissAfterDelay posts a runnable one second later on the view's
 * handler. onDetachedFromWindow cancels the animator and clears pending handler messages.
 */
package com.game.paint.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.game.paint.utils.ActivityUtils
import com.paint.by.number.coloring.book.R

class RewardNotifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs) {

    private val countText: AppCompatTextView

    private val lightImage: AppCompatImageView

    private val cardCountText: AppCompatTextView

    private var scaleAnimator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_reward_notify, this, true)
        countText = findViewById(R.id.tv_notify_count)
        lightImage = findViewById(R.id.iv_notify_light)
        cardCountText = findViewById(R.id.tv_card_count)
    }

    /**
     * Applies the same animated factor to both axes, so the badge grows uniformly around its
     * pivot.
     */
    private fun updateScale(view: RewardNotifyView, animation: ValueAnimator) {
        var value = animation.getAnimatedValue() as Float
        view.setScaleX(value)
        view.setScaleY(value)
    }

    /**
     * onAnimationStart puts the scale back to 1 before the first frame, in case a cancelled run
     * left it enlarged.
     */
    class CompletionListener(private val runnable: Runnable?, private val view: RewardNotifyView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // reset scale
            view.setScaleX(1.0f)
            view.setScaleY(1.0f)
        }

        /**
         * A framework cancel also ends with onAnimationEnd, so the runnable runs when a running
         * pulse is cancelled, too.
         */
        override fun onAnimationEnd(animation: Animator) {
            runnable?.run()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    /**
     * Nothing is posted for a null completion, or when the view is detached and handler is null.
     */
    fun dismissAfterDelay(completion: Runnable? = null) {
        completion?.let {
            handler?.postDelayed(it, 1000)
        }
    }

    /**
     * The animator is built only on the first call; its completion listener is replaced on every
     * call, so the latest completion is the one attached.
     */
    fun playScaleAnimation(completion: Runnable? = null) {
        // cleanup
        scaleAnimator?.cancel();
        if (scaleAnimator == null) {
            // Three pulses from 1.0 up to 1.2 and back, over 800 ms. The decelerate curve spans
            // the whole run, so the later pulses play slower.
            scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f, 1.2f, 1.0f, 1.2f, 1.0f)
            // Registered only when the animator is created, so update listeners never pile up
            // across calls.
            scaleAnimator?.addUpdateListener {
                updateScale(this, it)
            }
            scaleAnimator?.setInterpolator(DecelerateInterpolator())
            scaleAnimator?.setDuration(800)
        }
        scaleAnimator?.removeAllListeners()
        scaleAnimator?.addListener(CompletionListener(completion, this))
        if (scaleAnimator?.isRunning == false) {
            scaleAnimator?.start()
        }
    }


    fun loadImage(context: Context, url: String) {
        // An empty url returns at once, leaving both the count text and the image unchanged.
        if (url.length == 0) {
            return
        }
        // The count is hidden even when the context check below fails and no image loads.
        countText.setVisibility(GONE)
        if (ActivityUtils.isValidContext(context)) {
            // Requests a 150x150 pixel decode, fitted to the center, into the image view.
            Glide.with(context).load(url).apply(RequestOptions().override(150, 150).fitCenter()).into(lightImage)
        }
    }

    /**
     * Reverses loadImage: shows the count again, hides the card count and restores the built-in
     * drawable.
     */
    fun showLightState() {
        countText.setVisibility(VISIBLE)
        cardCountText.setVisibility(GONE)
        lightImage.setImageResource(R.drawable.notify_reward_light)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleAnimator?.cancel()
        handler?.removeCallbacksAndMessages(null)
    }

    public fun setCardCountText(count: Int) {
        cardCountText.setVisibility(VISIBLE)
        // For example, 3 is shown as "x3".
        cardCountText.setText("x" + count)
    }

    fun setNotifyCount(count: Int) {
        // Int.MAX_VALUE is treated as unlimited and shown as "∞" rather than a formatted number.
        if (count == Int.MAX_VALUE) {
            countText.setText("∞")
        } else {
            countText.setText(getContext().getString(R.string.add_n, count))
        }
    }

}
