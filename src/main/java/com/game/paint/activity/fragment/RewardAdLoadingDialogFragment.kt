/*
 * Shows a dialog that back presses cannot close while a rewarded ad loads, counting down from
 * AD_TIMEOUT_MILLIS and then either offering the reward or giving up. The task preview string in
 * the arguments picks the layout, the images shown when loading ends and the analytics event
 * names. An inner CountDownTimer, started in onStart and cancelled in onStop, polls
 * isRewardAvailable through the BannerControl listener. While waiting it calls showCountdown, and
 * once the reward can be given it calls updateLoadingView and reportLoadSuccess. If time runs out
 * first, onFinish reports failure and dismisses the dialog; a null listener makes every poll fail.
 */
package com.game.paint.activity.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.paint.by.number.coloring.book.R

class RewardAdLoadingDialogFragment : DialogStyleFragment() {

    private lateinit var tvLoadingCountdown: AppCompatTextView
    private lateinit var ivLoadingDone: AppCompatImageView
    private var tvTitle: AppCompatTextView? = null
    private lateinit var ivClose: AppCompatImageView
    private var ivWatchAdButton: AppCompatImageView? = null
    private var clWatch: View? = null
    private var ivWatch: AppCompatImageView? = null
    private var ivWatchProgress: View? = null
    private var tvWatch: AppCompatTextView? = null
    private var rewardReadyButton: View? = null
    private var purchaseButton: ConstraintLayout? = null
    private var purchaseHintButton: AppCompatTextView? = null
    private var tvWatchAd: AppCompatTextView? = null
    private var bannerContainer: ViewGroup? = null
    private var adContainer: ConstraintLayout? = null
    private var listener: BannerControl? = null
    /**
     * The timer is created with the fragment, so each onStart after an onStop restarts the full
     * run from the beginning.
     */
    private val countdownTimer = AdCountdownTimer()
    private var unlockBadge: AppCompatTextView? = null

    companion object {

        /**
         * This is the argument key. KEY_UNLOCK_PICS and KEY_GET_HINT_WHEN_PAINTING are the values
         * compared against it, and any other value falls into the default branches below.
         */
        const val KEY_TASK_PREVIEW = "app_task_preview"
        const val KEY_UNLOCK_PICS = "app_unlock_pics"
        const val KEY_GET_HINT_WHEN_PAINTING = "app_get_hint_when_painting"
        /**
         * Total countdown length. LOW_TIME_MILLIS is the remaining time below which the low-time
         * warning may fire.
         */
        const val AD_TIMEOUT_MILLIS = 10_000L
        const val LOW_TIME_MILLIS = 5_000L

        /**
         * Shared by all instances through the companion object. It is set after show and cleared
         * in onDismiss, so isShowing reports whether any instance is currently up.
         */
        @JvmStatic
        private var showing = false

        fun isShowing(): Boolean {
            return showing
        }

        @JvmStatic
        fun newInstance(from: String): RewardAdLoadingDialogFragment {
            val fragment = RewardAdLoadingDialogFragment()
            fragment.isCancelable = false
            fragment.arguments = Bundle().apply {
                putString(KEY_TASK_PREVIEW, from)
            }
            return fragment
        }
    }

    /**
     * Null when no arguments were set; every comparison treats that like an unknown preview.
     */
    private fun getTaskPreview() = arguments?.getString(KEY_TASK_PREVIEW)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val taskPreview = getTaskPreview()

        // Only KEY_GET_HINT_WHEN_PAINTING selects the hint layout; KEY_UNLOCK_PICS, null and any
        // other value get the unlock layout.
        val contentView = inflater.inflate(if (taskPreview ==KEY_UNLOCK_PICS) {
            R.layout.dialog_reward_loading_unlock
        } else {
            if (taskPreview == KEY_GET_HINT_WHEN_PAINTING) {
                R.layout.dialog_reward_loading_hint
            } else {
                R.layout.dialog_reward_loading_unlock
            }
        }, container)

        // requestFeature has to run before the dialog's content is set, and DialogFragment sets it
        // after onCreateView returns.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return contentView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }

    /**
     * Hides the listener's content while loading, then starts polling.
     */
    override fun onStart() {
        super.onStart()
        listener?.setVisible(false)
        countdownTimer.start()
    }

    /**
     * Stops the ticks while the fragment is not visible, so the timer does not update views of a
     * stopped fragment.
     */
    override fun onStop() {
        super.onStop()
        countdownTimer.cancel()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        showing = true
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity, no views are bound and no clicks are wired.
        val context = activity ?: return

        tvLoadingCountdown = view.findViewById(R.id.tv_loading_countdown)
        ivLoadingDone = view.findViewById(R.id.iv_loading_done)

        tvTitle = view.findViewById(R.id.tv_title)
        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener(::onCancelClick)
        // cl_watch may be missing from a layout, which is why the lookup is nullable.
        clWatch = view.findViewById<View?>(R.id.cl_watch)?.apply {
            setOnClickListener(::onWatchClick)
        }
        ivWatch = view.findViewById(R.id.iv_watch)
        ivWatchProgress = view.findViewById(R.id.iv_watch_progress)
        tvWatch = view.findViewById(R.id.tv_watch)
        tvWatchAd = view.findViewById(R.id.tv_watch_ad)
        rewardReadyButton?.setOnClickListener(::onRewardReadyClick)
        purchaseButton?.setOnClickListener { onPurchaseClick(it) }
        purchaseHintButton?.setOnClickListener(::onPurchaseHintClick)
        unlockBadge?.visibility = View.GONE
        bannerContainer?.visibility = if (BuildConfig.C || BuildConfig.P) View.GONE else View.VISIBLE
        adContainer?.visibility = if (BuildConfig.C) View.GONE else View.VISIBLE
        ivWatchAdButton?.setImageResource(R.drawable.img_reward_ad_btn_disable)
        tvWatchAd?.setTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.reward_loading_dialog_watch_ad_standalone_text_color,
            )
        )
    }

    private fun onCancelClick(view: View) {
        reportClick("cancel")
        dismissAllowingStateLoss()
    }

    /**
     * The click label depends on the preview: unlock for KEY_UNLOCK_PICS, video for the hint
     * preview and watch otherwise, although reportClick sends nothing for other previews.
     */
    private fun onWatchClick(view: View) {
        val taskPreview = getTaskPreview()
        if (taskPreview == KEY_UNLOCK_PICS) {
            reportClick("unlock")
        } else if (taskPreview == KEY_GET_HINT_WHEN_PAINTING) {
            reportClick("video")
        }
        else {
            reportClick("watch")
        }
        LogUtils.logDebug("tag_ad", "clWatch setOnClickListener ${listener}")
        val listener = listener
        // If handleBackPress(false) returns true, the listener is disabled. Otherwise it is
        // enabled only when isAdAllowed is true, and since that returns false, nothing changes.
        // The dialog closes either way, including when there is no listener.
        if (listener != null) {
            if (listener.handleBackPress(false)) {
                listener.setEnabledState(false)
            } else if (isAdAllowed()) {
                listener.setEnabledState(true)
            }
        }
        dismissAllowingStateLoss()
    }

    private fun onRewardReadyClick(view: View) {
        val listener = listener
        if (listener?.isReady() == true) {
            listener.onRefresh()
            if (isAdded) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onPurchaseClick(view: View) {
        reportClick("purchase")
    }

    private fun onPurchaseHintClick(view: View) {
        reportClick("purchase")
    }

    fun setListener(listener: BannerControl) {
        this.listener = listener
    }

    /**
     * Returns true at once when the listener's handleBackPress(false) is true. Otherwise
     * isAdAllowed, isFinished and handleBackPress(true) must all be true. Since isAdAllowed
     * returns false, the result equals listener?.handleBackPress(false) == true, and a null
     * listener gives false.
     */
    fun isRewardAvailable(isFinished: Boolean): Boolean {
        val listener = this.listener
        if (listener == null || !listener.handleBackPress(false)) {
            if (!isAdAllowed() || !isFinished) {
                return false
            }
            if (listener == null || !listener.handleBackPress(true)) {
                return false
            }
        }
        return true
    }

    /**
     * Swaps the countdown number for a result image and re-enables the watch controls that
     * showCountdown disabled. Unlike the layout choice, any preview other than KEY_UNLOCK_PICS
     * gets the hint images; for example, a null preview with isDone true shows
     * img_reward_loading_dialog_done_hint.
     */
    fun updateLoadingView(isDone: Boolean = false) {
        tvLoadingCountdown.visibility = View.INVISIBLE
        ivLoadingDone.visibility = View.VISIBLE
        val taskPreview = getTaskPreview()
        if (taskPreview == KEY_UNLOCK_PICS) {
            if (isDone) {
                ivLoadingDone.setImageResource(
                    R.drawable.img_reward_loading_dialog_done
                )
            } else {
                ivLoadingDone.setImageResource(
                    R.drawable.img_reward_loading_dialog_unlock
                )
            }
        } else {
            if (isDone) {
                ivLoadingDone.setImageResource(
                    R.drawable.img_reward_loading_dialog_done_hint
                )
            } else {
                ivLoadingDone.setImageResource(
                    R.drawable.img_reward_loading_dialog_hint_unlock
                )
            }
        }
        ivWatchAdButton?.isEnabled = true
        tvWatchAd?.isEnabled = true
        clWatch?.isEnabled = true
        ivWatch?.isEnabled = true
        ivWatch?.visibility = View.VISIBLE
        ivWatchProgress?.visibility = View.GONE
        tvWatch?.isEnabled = true
    }

    /**
     * Does the opposite of updateLoadingView: it shows the whole seconds left, disables the watch
     * controls and swaps the watch icon for the progress view.
     */
    fun showCountdown(seconds: Int) {
        tvLoadingCountdown.text = seconds.toString()
        tvLoadingCountdown.visibility = View.VISIBLE
        ivLoadingDone.visibility = View.VISIBLE

        ivWatchAdButton?.isEnabled = false
        tvWatchAd?.isEnabled = false
        clWatch?.isEnabled = false
        ivWatch?.isEnabled = false
        ivWatch?.visibility = View.GONE
        ivWatchProgress?.visibility = View.VISIBLE
        tvWatch?.isEnabled = false
    }

    fun isAdAllowed() = false

    fun reportLoadFailure() {
        reportResult(false)
    }

    fun reportLoadSuccess() {
        reportResult(true)
    }

    /**
     * The event name depends on the preview; for any other preview it is empty and nothing is
     * sent. For example, KEY_UNLOCK_PICS with result true sends RewardVideo_Window_show with
     * result=success.
     */
    fun reportResult(result: Boolean) {
        val taskPreview = getTaskPreview()
        val eventName = if (taskPreview == KEY_UNLOCK_PICS) {
            "RewardVideo_Window_show"
        } else if (taskPreview == KEY_GET_HINT_WHEN_PAINTING) {
            "PaintingTaskActivity_HintWindow_onCreate"
        }
        else {
            ""
        }

        if (!TextUtils.isEmpty(eventName)) {
            EventTracker.reportEventWithParams(eventName, Bundle().apply {
                putString("result", if (result) "success" else "fail" )
            })
        }
    }

    /**
     * The parameter key also depends on the preview. The hint dialog's cancel sends
     * PaintingTaskActivity_HintWindow_onClick with btn_text=cancel, while the unlock dialog sends
     * RewardVideo_Window_onClick with btn=cancel.
     */
    fun reportClick(result: String) {
        LogUtils.logDebug("tag_ad", "reportClick ${result}")
        val taskPreview = getTaskPreview()
        val eventName = if (taskPreview == KEY_UNLOCK_PICS ) {
            "RewardVideo_Window_onClick"
        } else if (taskPreview == KEY_GET_HINT_WHEN_PAINTING) {
            "PaintingTaskActivity_HintWindow_onClick"
        }
        else {
            ""
        }
        val btnKey = if (getTaskPreview() == KEY_UNLOCK_PICS) {
            "btn"
        } else if (getTaskPreview() == KEY_GET_HINT_WHEN_PAINTING) {
            "btn_text"
        }
        else {
            ""
        }
        if (!TextUtils.isEmpty(eventName)) {
            EventTracker.reportEventWithParams(eventName, Bundle().apply {
                putString(btnKey, result)
            })
        }
    }


    /**
     * Runs for AD_TIMEOUT_MILLIS with ticks about every 500 ms. As an inner class it reads the
     * fragment's state and views directly.
     */
    inner class AdCountdownTimer : CountDownTimer(AD_TIMEOUT_MILLIS, 500L) {
        /**
         * Passed to isRewardAvailable as isFinished, and set only when isAdAllowed is true and
         * remaining time drops below LOW_TIME_MILLIS.
         */
        var lowTimeWarned = false

        override fun onTick(millisUntilFinished: Long) {
            // Polls only while the fragment is resumed. Once the reward is available it shows the
            // done image, reports success and cancels the timer, so no later tick or onFinish
            // runs.
            if (isResumed && isRewardAvailable(lowTimeWarned)) {
                updateLoadingView(true)
                reportLoadSuccess()
                cancel()
                return
            }

            if (isAdAllowed() && !lowTimeWarned && millisUntilFinished < LOW_TIME_MILLIS) {
                lowTimeWarned = true
                listener?.setVisible(true)
            }
            // Integer division rounds down, so 9,600 ms left shows 9 and any tick under 1,000 ms
            // shows 0.
            showCountdown((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            // The result is applied only while the fragment is attached and resumed; otherwise the
            // run ends without reporting anything.
            val context = activity ?: return
            if (!isResumed) {
                return
            }
            if (isRewardAvailable(lowTimeWarned)) {
                updateLoadingView(true)
                reportLoadSuccess()
            } else {
                // Ad not ready in time: notify, report and close
                val taskPreview = getTaskPreview()
                // Unlock dialogs close without a toast, while every other preview shows the retry
                // toast.
                if (taskPreview != KEY_UNLOCK_PICS) {
                    ToastUtils.makeText(context, R.string.toast_message_unlock_fail_try_again, 0).show()
                }
                EventTracker.reportEventWithParams("ErrorMessage_onCreate", Bundle().apply {
                    putString("type", "Ad is not ready")
                })
                reportLoadFailure()
                dismissAllowingStateLoss()
                // Runs after dismissal is requested and tells the listener to set its loading
                // state.
                listener?.setLoading(true)
            }
            cancel()
        }
    }
}
