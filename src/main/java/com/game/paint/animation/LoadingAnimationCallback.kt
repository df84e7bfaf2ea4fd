/*
 * Drives a full-screen loading scene through a LoadingViewState that implementers return from
 * getLoadingData. When that returns null, which is the default, every state-based method returns
 * without effect. onActivityCreated must run first to look up the views once. attachActivity then
 * shows the scene and schedules a delayed callback that marks the data ready and fires the
 * one-shot loaded listener, and onStop cancels that callback and hides the scene.
 * setLoadingImageSize and updateProgress adjust the card and the percentage text in between, and
 * all methods share the state object and one main-thread Handler.
 */
package com.game.paint.animation

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.game.paint.GameApplication
import com.game.paint.activity.BaseActivity
import com.game.paint.data.LoadingViewState
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.paint.by.number.coloring.book.R
import analytics2.RemoteLogger

interface LoadingAnimationCallback {
    /**
     * Because this default is null, the state-based methods below do nothing until an implementer
     * returns its own view holder.
     */
    fun getLoadingData(): LoadingViewState? = null

    fun setTaskBrief(brief: PaintingTaskBrief?) {
        val state = getLoadingData() ?: return
        state.loadingBrief = brief
    }

    fun setOnLoadedListener(listener: () -> Unit) {
        val state = getLoadingData() ?: return
        state.onLoadedListener = listener
    }

    fun setTitle(title: String) { }

    /**
     * Resizes loadingCard only when its layout params are ConstraintLayout params. taskType 1 gets
     * a tall card whose height is the width times 1.7591836, and any other value gets a square
     * card. On tablets the width follows the screen: a 1500 px wide screen gives 651 by 1145 px
     * for type 1 and 800 px square otherwise. On phones, fixed dp sizes are converted to pixels.
     * Any exception is logged and swallowed.
     */
    fun setLoadingImageSize(taskType: Int) {
        LogUtils.logDebug("LoadingAnimation", "setLoadingImageSize taskType=$taskType")
        val state = getLoadingData() ?: return
        try {
            val context = GameApplication.getInstance()
            val isTablet = LinkOpener.isTabletDevice(context)
            val widthPx = context.resources.displayMetrics.widthPixels
            if (taskType == 1) {
                (state.loadingCard?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    if (isTablet) {
                        it.width = (widthPx * 0.43466666f).toInt()
                        it.height = (it.width * 1.7591836f).toInt()
                    } else {
                        it.width = AppUtils.dpToPx(210f).toInt()
                        it.height = (it.width * 1.7591836f).toInt()
                    }
                    state.loadingCard?.requestLayout()
                }
            } else {
                (state.loadingCard?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    if (isTablet) {
                        it.width = (widthPx * 0.53333336f).toInt()
                        it.height = it.width
                    } else {
                        it.width = AppUtils.dpToPx(240f).toInt()
                        it.height = AppUtils.dpToPx(240f).toInt()
                    }
                    state.loadingCard?.requestLayout()
                }
            }
        } catch (e: Exception) {
            LogUtils.logErrorWithTrace("LoadingAnimation", "setLoadingImageSize failed", e)
        }
    }

    /**
     * Becomes true only after the delayed callback posted by attachActivity has run, not when the
     * scene first appears.
     */
    fun isShowing(): Boolean {
        val state = getLoadingData() ?: return false
        return state.isDataReady
    }

    /**
     * Checks only the visibility of loadingScene; onStop does not change that view.
     */
    fun isLoading(): Boolean {
        val state = getLoadingData() ?: return false
        return state.loadingScene?.visibility == View.VISIBLE
    }

    fun onActivityCreated(activity: BaseActivity) {
        RemoteLogger.log("LoadingAnimation", "onCreate")
        LogUtils.logDebug("LoadingAnimation", "onCreate")
        val state = getLoadingData() ?: return
        // isInitialized makes the view lookup run once per state, even if onActivityCreated is
        // called again.
        if (state.isInitialized) return
        state.isInitialized = true

        state.loadingScene = activity.findViewById(R.id.loading_scene)
        state.closeButtonHolder = activity.findViewById(R.id.loading_scene_icon_back)
        state.loadingBackground = activity.findViewById(R.id.cv_loading_background)
        state.progressBar = activity.findViewById(R.id.pb_loading)
        state.progressBarBackground = activity.findViewById(R.id.pb_loading_background)
        state.loadingImage = activity.findViewById(R.id.iv_loading_image)
        state.loadingCard = activity.findViewById(R.id.cv_loading_image)
        state.loadingImageBackground2 = activity.findViewById(R.id.iv_loading_image_background2)
        state.imageView = activity.findViewById(R.id.iv_loading_image_background1)
        state.titleView = activity.findViewById(R.id.tv_loading_image)
        state.progressText?.visibility = View.GONE
        // Card and image start hidden; attachActivity makes them visible.
        state.loadingCard?.visibility = View.GONE
        state.loadingImage?.visibility = View.GONE
        state.closeButtonHolder?.setOnClickListener { finishActivity(activity, it) }
        // INVISIBLE rather than GONE keeps the layout space of these backgrounds while they are
        // hidden.
        state.loadingImageBackground2?.visibility = View.INVISIBLE
        state.imageView?.visibility = View.INVISIBLE
    }

    private fun finishActivity(activity: BaseActivity, view: View) {
        activity.finish()
    }

    fun attachActivity(activity: BaseActivity) {
        val state = getLoadingData() ?: return
        // isVisible stops a second delayed callback from being posted while the scene is already
        // shown; onStop clears it.
        if (state.isVisible) return
        state.titleView?.visibility = View.GONE
        state.loadingScene?.visibility = View.VISIBLE
        state.closeButtonHolder?.visibility = View.VISIBLE
        state.isVisible = true
        state.progressBar?.visibility = View.GONE
        state.progressBarBackground?.visibility = View.GONE
        state.loadingCard?.visibility = View.VISIBLE
        state.loadingImage?.visibility = View.VISIBLE
        // The state object is the callback token, so onStop can cancel exactly this runnable.
        // After delayAndroid12 ms it marks the data ready and fires the listener, then drops it,
        // so a later attach calls nothing unless a new listener is set.
        loadingHandler.postAtTime({
            state.progressText?.visibility = View.VISIBLE
            state.titleView?.visibility = View.VISIBLE
            state.isDataReady = true
            state.onLoadedListener?.invoke()
            state.onLoadedListener = null
        }, state, SystemClock.uptimeMillis() + state.delayAndroid12)
    }

    fun onStop() {
        val state = getLoadingData() ?: return
        // Cancelling first ensures a pending callback cannot reveal views or set isDataReady after
        // the scene has stopped. isDataReady itself is not reset here.
        loadingHandler.removeCallbacksAndMessages(state)
        state.progressBarBackground?.visibility = View.GONE
        state.progressBar?.visibility = View.GONE
        state.isVisible = false
        state.titleView?.visibility = View.GONE
        state.closeButtonHolder?.visibility = View.GONE
        state.imageView?.visibility = View.GONE
        state.loadingImageBackground2?.visibility = View.GONE
        state.progressText?.visibility = View.GONE
        state.loadingBackground?.visibility = View.GONE
    }

    fun updateProgress(progress: Int) {
        val state = getLoadingData() ?: return
        // Returns silently when there is no progress text view; the value is formatted through the
        // n_percentage string resource.
        val tv: TextView = state.progressText ?: return
        tv.visibility = View.VISIBLE
        tv.text = tv.context.getString(R.string.n_percentage, progress)
    }

    companion object {
        /**
         * A single main-looper Handler is shared by every implementation; the posts are told apart
         * by their state token.
         */
        private val loadingHandler = Handler(Looper.getMainLooper())
    }
}
