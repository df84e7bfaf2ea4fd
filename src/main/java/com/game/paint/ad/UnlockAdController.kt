/*
 * Runs the loading screen of an unlock flow: it decides from the source whether an ad space
 * applies, then drives a progress bar, a load timeout and an ad load side by side, and ends with
 * either an ad shown or a failure passed to the listener. `load` must be called first;
 * `onTaskFacilityLoadComplete` is the second input, and an ad is shown only once the task has
 * completed and the ad is loaded. The outcome goes to `listener` through `onProgressChanged`
 * (value, final flag), `onLoadingStateChanged` and `onAdFailed`. The AtomicBoolean flags are
 * shared by the animator, timer and ad callbacks so that each outcome is acted on at most once.
 */
package com.game.paint.ad

import ad.control.AdSpace
import analytics2.AnalyticsHub
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.animation.LinearInterpolator
import com.game.paint.config.RemoteConfigManager
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 解锁广告控制器
 * 负责管理解锁流程中的广告加载、展示和进度条动画
 */
class UnlockAdController(var listener: AdStateListener? = null) {
    
    /**
     * Set only when an ad is actually wanted; cleared by `destroy`, which makes the load callbacks
     * treat the flow as ended.
     */
    private var activity: Activity? = null
    private val tag = "tag_unlock"
    private var unlockAd: AdSpace? = null
    private var progressAnimator: ValueAnimator? = null
    private var loadingTimer: CountDownTimer? = null
    
    // 状态标志
    private val timedOut = AtomicBoolean(false)
    /**
     * Guards the preload failure path so that `finishLoading` runs once even if `onAdFailed` keeps
     * firing after timeout.
     */
    private val adFailureHandled = AtomicBoolean(false) // 防止重复处理广告失败
    /**
     * Once true, later calls to `showUnlockAdSpace` only report `rewarded` instead of showing
     * again.
     */
    private val adShowed = AtomicBoolean(false)
    private val rewarded = AtomicBoolean(false)
    /**
     * Set by the first `onAdStarted` or `onAdClosed`, so the unlock is signalled once per show.
     */
    private val unlockDone = AtomicBoolean(false)
    /**
     * Guards failures reported during showing, separately from load failures.
     */
    private val adFailed = AtomicBoolean(false)
    // 解锁任务是否完成
    private val taskCompleted = AtomicBoolean(false)
    // 入口广告是否不需要显示
    val entryAdNotNeeded = AtomicBoolean(false)
    // 是否需要显示
    var needToShow = true
        private set
    
    // 记录广告加载开始时间
    private var startTime: Long = -1L
    // 来源
    private var from = ""
    
    /**
     * 初始化广告，决定是否需要显示广告
     * @param activity 上下文Activity
     * @param from 来源
     */
    fun load(activity: Activity, from: String) {
        // Used by `reportAdLoadSuccess` to compute the elapsed seconds.
        startTime = System.currentTimeMillis()
        LogUtils.logDebug(tag, "load from=$from")
        needToShow = false
        this.from = from

        // 决定是否需要显示广告
        if (from == "gallery" || from == "daily") {
            // Gallery uses the unlock space and daily uses the daily unlock space.
            unlockAd = when (from == "gallery") {
                true -> AdManager.getUnlockAdSpace()
                else -> when (from == "daily") {
                    true -> AdManager.getDailyUnlockAdSpace()
                    else -> null
                }
            }
            LogUtils.logDebug(tag, "unlock unlockAdSpace=$unlockAd")

            // With no ad space the bar still runs and ends at 90 with the final flag, because
            // `entryAdNotNeeded` is set.
            if (unlockAd == null) {
                skipAdAndStartProgress()
                return
            }

            // 判断入口广告是否需要显示
            val needToShow = unlockAd?.canShowWithConfig(false, "unlock")
            LogUtils.logDebug(tag, "unlock needToShow=$needToShow")

            // A null result (no ad space) is not false, so only an explicit false skips the ad.
            if (needToShow == false) {
                unlockAd?.canShowWithConfig(true, "unlock")
                LogUtils.logDebug(tag, "unlock ad not need to show")
                skipAdAndStartProgress()
                return
            }

            this.needToShow = true
            this.activity = activity
            
            // Bar and timer both start before loading, so the timer bounds the wait even when the
            // ad never calls back.
            startProgressAnimator()
            startLoadingAdTimer()
            
            // 加载广告
            if (unlockAd != null && unlockAd?.isLoaded() == true) {
                LogUtils.logDebug(tag, " load to show ad ")
                showUnlockAdSpace(unlockAd)
            } else {
                LogUtils.logDebug(tag, " load ad")
                unlockAd?.load(activity, adListener)
            }
        } else {
            LogUtils.logDebug(tag, "from is not need show ad")
            skipAdAndStartProgress()
        }
    }
    
    /**
     * 跳过广告并启动进度条动画
     */
    private fun skipAdAndStartProgress() {
        entryAdNotNeeded.set(true)
        startProgressAnimator()
    }
    
    /**
     * 广告加载回调
     */
    private val adListener = object : MADAdController.LoadCallback() {
        // If the task is not done yet nothing happens here; `onTaskFacilityLoadComplete` later
        // finds the ad loaded and shows it.
        override fun onAdLoaded(ad: Any?) {
            LogUtils.logDebug(tag, "AdLoaded ad=$ad adLoaded=${adShowed.get()}")
            if (isTaskCompleted()) {
                loadingTimer?.cancel()
                progressAnimator?.cancel()
                if (!timedOut.get()) {
                    if (activity != null
                        && !activity!!.isFinishing && !activity!!.isDestroyed
                    ) {
                        LogUtils.logDebug(tag, "AdLoaded unlockAdSpace show")
                        showUnlockAdSpace(unlockAd)
                    } else {
                        finishLoading("activity is null")
                    }
                }
            }
        }
        
        // While the flow is live (no timeout, activity kept) a failure just starts another load
        // with this same listener, so retries continue until the timer expires or `destroy` runs.
        override fun onAdFailed(errorMsg: String?) {
            if (timedOut.get() || activity == null) {
                if (!adFailureHandled.get()) {
                    LogUtils.logDebug(tag, "AdFailed errorMsg=$errorMsg")
                    finishLoading(errorMsg.toString())
                }
                adFailureHandled.set(true)
                return
            }
            unlockAd?.load(activity!!, this)
        }
    }
    
    /**
     * 展示入口解锁广告
     */
    private fun showUnlockAdSpace(unlockAdSpace: AdSpace?) {
        // A null ad space counts as not loaded.
        val loaded = unlockAdSpace?.isLoaded() ?: false
        LogUtils.logDebug(tag, "showUnlockAd taskFacilityCompleted=" + taskCompleted.get()
                + ", adShowed=" + adShowed.get()
                + ",  activity=" + (activity != null)
                + ", isLoaded=" + loaded
                + ", timeout=" + timedOut.get())

        // 已解锁即直接返回
        if (unlockDone.get()) {
            listener?.onLoadingStateChanged(rewarded.get())
            return
        }

        // 已成功显示 则不需要重新加载
        if (adShowed.get()) {
            listener?.onLoadingStateChanged(rewarded.get())
            return
        }
        
        if (loaded) {
            reportAdLoadSuccess()
        }

        // 条件：Activity 存在 + 任务完成 + 广告加载成功
        if (activity != null && taskCompleted.get() && loaded) {
            LogUtils.logDebug(tag, "unlockAdSpace.show")
            // Cancelling the animator fires its cancel and end callbacks, which emit 90 as final
            // when the ad is loaded, so the 95 below arrives after them.
            loadingTimer?.cancel()
            progressAnimator?.cancel()
            adShowed.set(true)
            
            // 展示广告前将进度条设为95%
            listener?.onProgressChanged(95, true)

            EventTracker.EventReporter.reportUnlockShow("unlock")
            unlockAdSpace?.show(
                activity!!,
                object : MADAdController.LoadCallback() {
                    // Only records the reward; the unlock is signalled from the start or close
                    // callback.
                    override fun onAdRewarded(rewardAmount: Int, rewardType: String?) {
                        super.onAdRewarded(rewardAmount, rewardType)
                        LogUtils.logDebug(tag, "AdReward")
                        rewarded.set(true)
                    }

                    override fun onAdStarted() {
                        super.onAdStarted()
                        LogUtils.logDebug(tag, "AdStart")
                        completeUnlock()
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        LogUtils.logDebug(
                            tag, "AdClosed adClosed=" + unlockDone.get()
                                    + ", unlockIsReward=" + isUnlockReward()
                        )
                        completeUnlock()
                    }

                    override fun onAdFailed(errorMsg: String?) {
                        super.onAdFailed(errorMsg)
                        if (!adFailed.get()) {
                            LogUtils.logDebug(tag, "AdFailed errorMsg=$errorMsg")
                            finishLoading("load ad errorMsg=$errorMsg")
                        }
                        adFailed.set(true)
                    }
                },
                "unlock"
            )
        }
    }

    /**
     * Started and closed both land here; the `unlockDone` check makes the second call only re-set
     * the flag. Either reward result makes the same `canShowWithConfig(true, "unlock")` call, then
     * the listener receives true.
     */
    private fun completeUnlock() {
        if (!unlockDone.get()) {
            when (isUnlockReward()) {
                true -> {
                    unlockAd?.canShowWithConfig(true, "unlock")
                }

                else -> {
                    unlockAd?.canShowWithConfig(true, "unlock")
                }
            }
            listener?.onLoadingStateChanged(true)
        }
        unlockDone.set(true)
    }

    /**
     * Answers only for the two ad-bearing sources; any other source is never a reward unlock.
     */
    fun isUnlockReward(): Boolean {
        return when (from) {
            "gallery" -> AdManager.hasMaxRewardUnlock()
            "daily" -> AdManager.isUnlockMaxReward()
            else -> false
        }
    }

    fun isTaskCompleted(): Boolean {
        return taskCompleted.get()
    }

    /**
     * Shared end for timeout, destroyed activity and ad errors: the bar jumps to 100 as final
     * before the listener hears of the failure.
     */
    private fun finishLoading(errorMsg: String) {
        reportAdLoadFailure(errorMsg)

        listener?.onProgressChanged(100, true)
        listener?.onAdFailed(errorMsg)
    }

    /**
     * The limit comes from remote config in seconds, e.g. 5 gives a 5000 ms timer with 1000 ms
     * ticks that do nothing.
     */
    private fun startLoadingAdTimer() {
        loadingTimer?.cancel()
        val maxTime =
            RemoteConfigManager.sharedInstance.imageLoadingDurationSeconds * 1000L
        LogUtils.logDebug(tag, "startLoadingAdTimer maxTime=$maxTime")
        loadingTimer = object : CountDownTimer(maxTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 倒计时回调
            }

            override fun onFinish() {
                cancel()
                LogUtils.logDebug(tag, "startLoadingAdTimer onFinish")
                // A finished or destroyed activity ends the flow as a failure whatever the ad
                // state.
                if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
                    finishLoading("activity is null")
                    return
                }
                // A loaded ad at expiry is still shown when the task is done; this branch leaves
                // `timedOut` false.
                if (isTaskCompleted()) {
                    if (unlockAd != null
                        && unlockAd!!.isLoaded()
                        && activity != null
                    ) {
                        LogUtils.logDebug(tag, "startLoadingAdTimer onFinish unlockAdSpace show")
                        showUnlockAdSpace(unlockAd)
                    } else {
                        // Setting `timedOut` makes a later `onAdLoaded` skip showing and
                        // `onAdFailed` stop retrying.
                        timedOut.set(true)
                        finishLoading("timeout")
                    }
                } else {
                    // With timedOut set, a later onTaskFacilityLoadComplete also calls
                    // finishLoading and shows no ad.
                    timedOut.set(true)
                    finishLoading("timeout")

                    LogUtils.logDebug(tag, "startLoadingAdTimer end , task download failure")
                }
            }
        }

        loadingTimer?.start()
    }
    
    /**
     * 开始进度条动画
     */
    private fun startProgressAnimator() {
        LogUtils.logDebug(tag, "startProgressAnimator")
        // Each call replaces the animator, so only one bar animation runs at a time.
        progressAnimator?.cancel()
        // Linear 0..90 over 3000 ms is about 30 per second, e.g. 45 at 1500 ms; these updates
        // carry the non-final flag.
        progressAnimator = ValueAnimator.ofInt(0, 90)
        progressAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            listener?.onProgressChanged(value, false)
        }
        progressAnimator?.interpolator = LinearInterpolator()
        progressAnimator?.addListener(animatorListener)
        progressAnimator?.duration = 3000 // 固定3秒加载动画
        progressAnimator?.start()
    }
    
    /**
     * 进度条动画监听
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        // End and cancel share the same rule: 90 is sent as final only when no ad is needed or the
        // ad is already loaded; otherwise the bar waits at 90 for the ad or the timer.
        override fun onAnimationEnd(animation: Animator) {
            LogUtils.logDebug(
                tag,
                "startProgressAnimator onAnimationEnd entryAdNotNeedToShow=" + entryAdNotNeeded.get()
            )
            if (entryAdNotNeeded.get()) {
                listener?.onProgressChanged(90, true)
            } else {
                if (unlockAd?.isLoaded() == true) {
                    listener?.onProgressChanged(90, true)
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            LogUtils.logDebug(tag, "startProgressAnimator onAnimationCancel")
            if (entryAdNotNeeded.get()) {
                listener?.onProgressChanged(90, true)
            } else {
                if (unlockAd?.isLoaded() == true) {
                    listener?.onProgressChanged(90, true)
                }
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
    
    /**
     * 任务加载完成时调用
     */
    fun onTaskFacilityLoadComplete() {
        // Set before the check so that `showUnlockAdSpace` sees the task as done.
        taskCompleted.set(true)
        val loaded = unlockAd?.isLoaded() ?: false
        LogUtils.logDebug(tag, "taskFacilityLoadComplete adShowed=" + adShowed.get()
                + ", isLoaded=" + loaded
                + ", timeout=" + timedOut.get())

        // A loaded ad wins unless the timer has already ended the flow; an expired timer ends it
        // here, and an ad still loading is left to onAdLoaded.
        if (!adShowed.get() && loaded && !timedOut.get()) {
            showUnlockAdSpace(unlockAd)
        } else if (timedOut.get()) {
            LogUtils.logDebug(
                tag,
                "taskFacilityLoadComplete unlockAdSpace load timeout and ad load timeout"
            )
            finishLoading("timeout")
        }
    }

    /**
     * 上报广告加载结果
     */
    private fun reportAdLoadFailure(reason: String) {
        val params = Bundle()
        params.putString("status", "fail")
        params.putString("reason", reason)
        AnalyticsHub.logEvent("LoadingPage_AdLoad_Result", params)
    }

    /**
     * 上报广告加载结果
     */
    private fun reportAdLoadSuccess() {
        // Whole seconds, truncated: 2700 ms gives "2".
        val loadTime = (System.currentTimeMillis() - startTime) / 1000
        val params = Bundle()
        params.putString("status", "success")
        params.putString("seconds", "$loadTime")
        AnalyticsHub.logEvent("LoadingPage_AdLoad_Result", params)
    }
    
    /**
     * 暂停广告
     */
    fun pauseAd() {
        // Pause and resume only forward to the ad space and do nothing when there is none.
        unlockAd?.suspend()
    }
    
    /**
     * 恢复广告
     */
    fun resumeAd() {
        unlockAd?.resume()
    }
    
    /**
     * 销毁广告控制器
     */
    fun destroy() {
        // 清理资源
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.cancel()
        activity = null
        // Marking a timeout makes every later ad and task callback take its ending path instead of
        // showing an ad.
        timedOut.set(true)
        loadingTimer?.cancel()
        loadingTimer = null
        unlockAd?.stopTimer()
    }
}
