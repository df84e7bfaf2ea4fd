/*
 * Acts as both the loading view state and its callback, so the interface defaults work on this
 * object's own fields. An activity calls onActivityCreated to bind views and attachActivity to
 * show the scene and remember the activity. It then feeds updateProgress, whose values never go
 * down, and showLoadingViews fades in the title and progress bar. runShrinkTransition stops the
 * scene and animates the loading card to the size the painting will have on screen, then runs the
 * caller's block when the animation ends. The remembered activity is also used by onResumed and by
 * setTitle in debug builds.
 */
package com.game.paint.animation

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.BaseActivity
import com.game.paint.config.DynamicConfigMessage
import com.game.paint.data.LoadingViewState
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.AppUtils
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.game.paint.view.PaintingTaskView
import com.game.paint.widget.PaintProgressView
import imagesize.ImageSizeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaintingLoadingAnimation : LoadingViewState(), LoadingAnimationCallback {
    /**
     * Set true by attachActivity; nothing in this class resets it.
     */
    var ready: Boolean = false
    /**
     * Null until attachActivity, so onResumed and the debug branch of setTitle do nothing before
     * then.
     */
    var activity: BaseActivity? = null


  init {
      // Starts not ready so isShowing stays false until attachActivity's delayed callback sets the
      // flag.
      isDataReady = false
  }
    override fun onResumed() {
        super.onResumed()
        activity?.startPostponedEnterTransition()
    }

    /**
     * Highest progress seen so far; updateProgress drops smaller values by comparing against it.
     */
    var progress = 0

    /**
     * Returning this makes every interface default operate on this object's fields.
     */
    override fun getLoadingData(): LoadingViewState = this

    override fun setTaskBrief(brief: PaintingTaskBrief?) {
        this@PaintingLoadingAnimation.apply {
            loadingBrief = brief
        }
     }



    override fun setLoadingImageSize(taskType: Int) {
        this@PaintingLoadingAnimation.apply {
            LogUtils.logDebug("LoadingAnimation", "setLoadingImageSize taskType=$taskType")
            try {
                val context = GameApplication.getInstance()
                val isTabletDevicel = LinkOpener.isTabletDevice(context)
                val screenWidth = context.resources.displayMetrics.widthPixels

                // Same sizing as the interface default, with an explicit type check. At a density
                // of 3, a phone card of 210 dp is 630 px wide and 630 times 1.7591836, or 1108 px,
                // tall.
                if (taskType == 1) {
                    loadingCard?.layoutParams?.let {
                        if (it is ConstraintLayout.LayoutParams) {
                            if (isTabletDevicel) {
                                it.width = (screenWidth * 0.43466666f).toInt()
                                it.height = (it.width * 1.7591836f).toInt()
                            } else {
                                it.width = AppUtils.dpToPx(210f).toInt()
                                it.height = (it.width * 1.7591836f).toInt()
                            }
                             loadingCard?.requestLayout()

                        }
                    }
                } else {
                    loadingCard?.layoutParams?.let {
                        if (it is ConstraintLayout.LayoutParams) {
                            if (isTabletDevicel) {
                                it.width = (screenWidth * 0.53333336f).toInt()
                                it.height = it.width
                            } else {
                                it.width = AppUtils.dpToPx(240f).toInt()
                                it.height = AppUtils.dpToPx(240f).toInt()
                            }

                             loadingCard?.requestLayout()
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.logErrorWithTrace("LoadingAnimation", "setLoadingImageSize failed", e)
            }
        }
    }

    override fun setOnLoadedListener(listener: () -> Unit) {
        super.setOnLoadedListener(listener)
    }
    @SuppressLint("SetTextI18n")
    override fun setTitle(title: String) {
        // In debug builds the passed title is ignored. A message for the loading_page key is
        // fetched on a background dispatcher and set on the main thread, and the title view is
        // hidden when the message is empty. In release builds a non-empty title is set, and an
        // empty one leaves the current text.
        if (BuildConfig.DEBUG) {
            activity?.let { activity ->
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    val title = DynamicConfigMessage.getMindFulOrCompletionMessage("loading_page")
                    withContext(Dispatchers.Main) {
                        titleView?.text = title

                        if (TextUtils.isEmpty(title)) {
                            titleView?.visibility = View.GONE
                        } else {
                            titleView?.visibility = View.VISIBLE
                        }
                    }
                }
            }

        } else {
            if (title.isNotEmpty()) {
                this@PaintingLoadingAnimation.apply {
                    titleView?.text = title
                }
            }
        }
    }


    override fun updateProgress(progress: Int) {
        LogUtils.logDebug("PaintingLoadingAnimation", "updateProgress progress=$progress")
        // Progress only moves forward: after 60, a call with 45 returns without touching the
        // views, while an equal value is applied again.
        if (this.progress > progress) {
            return
        }
        this.progress = progress
        this@PaintingLoadingAnimation.apply {

            // The interface default shows progressText with the percentage; the bar is updated
            // only if it is a PaintProgressView.
            super.updateProgress(progress)

            (progressBar as? PaintProgressView)?.setPaintProgress(progress)
        }
    }


    override fun onActivityCreated(activity: BaseActivity) {
        super.onActivityCreated(activity)
    }

    override fun attachActivity(activity: BaseActivity) {
        super.attachActivity(activity)
        // The activity is stored after super has scheduled the delayed callback; ready records
        // that attach has happened.
        this.activity = activity
        ready = true
    }

    override fun isShowing(): Boolean {
       return isDataReady
    }

    override fun isLoading(): Boolean {
        return super.isLoading()
    }






    /**
     * Title and progress bar are made visible, then each fades from alpha 0 to 1, starting 400 ms
     * after the call and lasting 300 ms.
     */
    fun showLoadingViews() {
        titleView?.apply {
            visibility = View.VISIBLE
        }

        titleView?.let { txt ->
            var fadeInAnimator = ObjectAnimator.ofFloat(txt, "alpha", 0f, 1f).apply {
                startDelay = 400
                duration = 300

            }

            fadeInAnimator.start()

               }



                progressBarBackground?.visibility = View.VISIBLE
                progressBar?.visibility = View.VISIBLE

                // 添加渐入动画
                progressBar?.let { progressBar ->
                    val fadeInAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0f, 1f).apply {
                        startDelay = 400
                        duration = 300
                    }
                    fadeInAnimator.start()
                }
    }

    @SuppressLint("Recycle")
    fun runShrinkTransition(type: Int, displayMetrics : DisplayMetrics, taskView: PaintingTaskView, block: () -> Unit) {

        // onStop cancels the pending ready callback and hides the title, back button and
        // backgrounds before the card is animated.
        onStop()

        progressBar?.visibility = View.GONE
        progressBarBackground?.visibility = View.GONE

        // ChangeBounds animates the card's size and position change caused by the layout params
        // set at the end of this method, over 400 ms at constant speed.
        val arcMotion = ChangeBounds().apply {
            duration = 400
            interpolator = LinearInterpolator()
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {}

                override fun onTransitionEnd(transition: Transition) {
                    // The whole scene is hidden only after the bounds animation finishes, so the
                    // shrink stays visible; the caller's block runs last.
                    loadingScene?.visibility = View.GONE


                    // 彻底清除共享元素，并彻底关闭loading动画，移除其参与动画的动画
                    loadingCard?.visibility = View.GONE
                    loadingCard?.transitionName = ""

                    block.invoke()
                }
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }

        // This call must come before the layout params change below so the transition captures the
        // starting bounds. loadingCard!! throws if the card was never bound.
        TransitionManager.beginDelayedTransition(loadingCard!!, arcMotion)


        // Screen y of the image's top-left corner; it is only written to the log below.
        val currentTop = (taskView.sourceToViewCoord(0f, 0f)?.y ?: 0f).toInt()



        // The target size is the painting's source size at the view's minimum scale: a 1000 by
        // 1200 source at minScale 0.9 gives 900 by 1080 px.
        val widthPixels = (taskView.sWidth * taskView.minScale).toInt()
        val heightPixels = (taskView.sHeight * taskView.minScale).toInt()

        LogUtils.logDebug("test", "startStopWitchAnimation widthPixels=$widthPixels, heightPixels=$heightPixels, y=$currentTop")
        val imageWidth: Int
        val imageHeight: Int

        // 计算基础宽度和高度
        val imageSettings = if (LinkOpener.isTabletDevice(GameApplication.getInstance())) {
            when (type) {
                1 -> {
                     imageWidth = widthPixels
                     imageHeight = (widthPixels * 1.7777778f).toInt() // 16:9 ratio

                    ConstraintLayout.LayoutParams(imageWidth, imageHeight )
                }
                else -> {
                     imageWidth =  widthPixels
                     imageHeight =   widthPixels
                    ConstraintLayout.LayoutParams(imageWidth, imageHeight )
                }
            }
        } else {
            when (type) {
                1 -> {
                     imageWidth = widthPixels
                     imageHeight = (widthPixels * 1.7777778f).toInt() // 16:9 ratio
                    ConstraintLayout.LayoutParams(imageWidth, imageHeight )
                }
                else -> {
                     imageWidth =  widthPixels
                     imageHeight = widthPixels
                    ConstraintLayout.LayoutParams(imageWidth, imageHeight)
                }
            }
        }

        // The computed size is published in dp to ImageSizeStore before it is applied to the card.
        ImageSizeStore.apply {
            widthDp = AppUtils.pxToDp(imageSettings.width * 1.0f)
            heightDp = AppUtils.pxToDp(imageSettings.height * 1f)
            update()

        }

        // The card is constrained to its parent on all four sides. Tablets get a 100 dp top margin
        // and a 232 dp bottom margin; phones get no top margin and a 64 dp bottom margin.
        imageSettings.apply {
            verticalBias = 0.5f
            bottomMargin = if (LinkOpener.isTabletDevice(activity)) AppUtils.dpToPxInt(200f) + AppUtils.dpToPxInt(32f) else AppUtils.dpToPxInt(64f)
            topMargin= if (LinkOpener.isTabletDevice(activity)) AppUtils.dpToPxInt(100f) else AppUtils.dpToPxInt(0f)

            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
        }

        loadingCard?.apply {
            // Replacing the params triggers the layout change that the pending transition
            // animates.
            layoutParams = imageSettings
            requestLayout()
        }

    }

    override fun onStop() {
        super.onStop()
        progressBar?.visibility = View.GONE
        progressBarBackground?.visibility = View.GONE
    }







}
