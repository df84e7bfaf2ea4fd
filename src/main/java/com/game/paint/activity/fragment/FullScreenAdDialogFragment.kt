/*
 * Shows a non-cancelable full-screen dialog that plays one interstitial-style ad, either at splash
 * or when the app returns to the foreground. onViewCreated starts a five-second timer and then
 * shows an already loaded ad at once, or starts a load whose callback shows it. Three atomic flags
 * coordinate the timer, the load callback and onViewCreated so the ad is shown once and the
 * closing work runs once. Closing, failure or the timer's end all lead to finishFullScreenAd. For
 * a foreground ad that method just dismisses the dialog; for a splash ad it also launches the
 * stored intent and finishes the host activity.
 */
package com.game.paint.activity.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.ad.AppAdState
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController
import com.paint.by.number.coloring.book.R
import java.util.concurrent.atomic.AtomicBoolean

class FullScreenAdDialogFragment : DialogStyleFragment() {

    companion object {
        const val FROM_SPLASH = "Splash"
        const val FROM_FOREGROUND = "appInForegrounded"
        private const val ARG_FROM = "from"

        /**
         * Kept in the companion, so a single timer is shared by every instance, and cancelling or
         * clearing it from one instance affects them all.
         */
        private var splashTimer: CountDownTimer? = null

        /**
         * Splash variant: keeps the intent that finishFullScreenAd launches after the ad.
         */
        fun showSplashAd(splashIntent: Intent?): FullScreenAdDialogFragment {
            LogUtils.logDebug("tag_resume", "show SplashAd")
            val fragment = FullScreenAdDialogFragment()
            fragment.isCancelable = false
            fragment.splashIntent = splashIntent
            fragment.from = FROM_SPLASH
            return fragment
        }

        fun showForegroundAd(): FullScreenAdDialogFragment {
            LogUtils.logDebug("tag_resume", "show AppForegroundedAd")
            val fragment = FullScreenAdDialogFragment()
            fragment.isCancelable = false
            fragment.from = FROM_FOREGROUND
            return fragment
        }

    }

    /**
     * shouldLoadAd limits onViewCreated to one load or show, adShown stops the timer, callback and
     * onViewCreated from showing twice, and finished makes the closing work run once.
     */
    private val shouldLoadAd = AtomicBoolean(true)
    private val adShown = AtomicBoolean(false)
    private val finished = AtomicBoolean(false)

    private var adProgressBar: ProgressBar? = null

    private var splashIntent: Intent? = null
    /**
     * Backed by the arguments so it survives recreation; the setter replaces the whole arguments
     * bundle with one holding only this key.
     */
    private var from: String
        get() = arguments?.getString(ARG_FROM) ?: ""
        set(value) { arguments = Bundle().apply { putString(ARG_FROM, value) } }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.activity_fullscreen_ad, container
        )

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adProgressBar = view.findViewById(R.id.ad_progressbar)
        AppAdState.setTimestamp(-1)
        LogUtils.logDebug("tag_resume", "onCreate from=$from")
        startAdCountDownTimer()
        // A loaded ad is shown at once and the timer is cancelled; otherwise a load starts, and
        // whichever of onAdLoaded or a timer tick sees the ad first shows it.
        if (shouldLoadAd.get()) {
            if (!isAdLoaded()) {
                LogUtils.logDebug("tag_resume", "onCreate load ")
                AppAdState.getAdInstance()?.load(requireActivity(), adListener)
            } else {
                LogUtils.logDebug("tag_resume", "onCreate show ")
                adShown.set(true)
                splashTimer?.cancel()

                EventTracker.reportAdShow("splash")
                AppAdState.getAdInstance()?.show(requireActivity(), adListener, "splash")
            }
            shouldLoadAd.set(false)
        }
    }

    private fun isAdLoaded(): Boolean {
        return AppAdState.isAdLoaded()
    }

    /**
     * The ad instance is suspended while this dialog is resumed and resumed when the dialog
     * pauses.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.logDebug("tag_resume", "onResume")
        AppAdState.getAdInstance()?.suspend()
    }

    override fun onPause() {
        super.onPause()
        AppAdState.getAdInstance()?.resume()
    }

    /**
     * Clearing the shared timer keeps its callbacks from calling requireActivity on a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.logDebug("tag_resume", "onDestroy")
        splashTimer?.cancel()
        splashTimer = null
        AppAdState.getAdInstance()?.stopTimer()
    }

    private fun isFromForeground(): Boolean {
        return FROM_FOREGROUND == from
    }

    private val adListener: MADAdController.LoadCallback = object : MADAdController.LoadCallback() {

        override fun onAdLoaded(parameter: Any?) {
            LogUtils.logDebug("tag_resume", "AdLoaded showAd=${adShown}")
            // isAdded guards requireActivity, which throws when the fragment is detached; finished
            // drops an ad that loads after the dialog has closed.
            if (!adShown.get() && !finished.get() && isAdded) {
                splashTimer?.cancel()

                EventTracker.reportAdShow("splash")
                AppAdState.getAdInstance()?.show(requireActivity(), this, "splash")
                adShown.set(true)
            }
        }

        override fun onAdClosed() {
            LogUtils.logDebug("tag_resume", "AdClosed")
            finishFullScreenAd()
        }

        override fun onAdFailed(msg: String?) {
            LogUtils.logDebug("tag_resume", "AdFailed $msg")
            finishFullScreenAd()
        }

        // Hides the spinner once the ad actually starts.
        override fun onAdStart() {
            super.onAdStart()
            LogUtils.logDebug("tag_resume", "AdStart")
            adProgressBar?.visibility = View.GONE
        }
    }

    /**
     * Counts the ad and sets the shared showing flag. A foreground ad then only dismisses, while a
     * splash ad first starts splashIntent if present, dismisses and finishes the host activity;
     * finished is set last.
     */
    private fun finishFullScreenAd() {
        if (finished.get()) {
            return
        }
        LogUtils.logDebug("tag_resume", "finishFullScreenAd")
        AppAdState.increaseAdCount()
        AppAdState.getShowingFlag().set(true)
        if (isFromForeground()) {
            dismissAllowingStateLoss()
        } else {
            // After the splash ad, home opens with the splash's intent and the splash closes.
            splashIntent?.let { startActivity(it) }
            dismissAllowingStateLoss()
            activity?.finish()
        }
        finished.set(true)
    }

    /**
     * Runs for 5000 ms with 1000 ms ticks, and each tick shows the ad if it has loaded by then.
     * onFinish makes a last show attempt and then always calls finishFullScreenAd, so the dialog
     * closes at five seconds even when an ad was shown. A later onAdClosed then returns early
     * because finished is set.
     */
    private fun startAdCountDownTimer() {
        val splashAdTimeMillis = 5000
        splashTimer = object : CountDownTimer(splashAdTimeMillis.toLong(), 1000) {
            override fun onTick(i: Long) {
                LogUtils.logDebug("tag_resume", "startAdCountDownTimer onTick showAd=${adShown} isAdLoaded=${isAdLoaded()}")
                if (!adShown.get() && isAdLoaded()) {
                    splashTimer?.cancel()

                    EventTracker.reportAdShow("splash")
                    AppAdState.getAdInstance()?.show(requireActivity(), adListener, "splash")
                    adShown.set(true)
                }
            }

            override fun onFinish() {
                splashTimer?.cancel()
                if (!adShown.get()) {
                    if (isAdLoaded()) {

                        EventTracker.reportAdShow("splash")
                        AppAdState.getAdInstance()?.show(requireActivity(), adListener, "splash")
                        adShown.set(true)
                    }
                }
                finishFullScreenAd()
            }
        }.start()
    }
}
