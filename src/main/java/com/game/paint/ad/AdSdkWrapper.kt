/*
 * Starts and coordinates the ad SDKs and tracks ad-space show counts. initAllSdks installs the
 * ad-event listener, starts AppLovin and then the inline Google ad client, and initSdkInBackground
 * runs that sequence on a background executor. When AppLovin reports that initialization is done,
 * sdkInitialized is set and, two seconds later on the main thread, every bound Reloadable gets
 * reload(). preloadAds loads each unit of the reward and interstitial spaces once, guarded by
 * adsPreloaded, and retries every three seconds while loading throws.
 */
package com.game.paint.ad

import analytics2.AnalyticsHub
import analytics2.CrashReporter
import ad.control.AdListenerHolder
import ad.control.AdLogger
import ad.control.AdSpace
import ad.control.ToastQueue
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.tracking.AdRevenueReporter
import com.game.paint.utils.LinkOpener
import com.game.paint.utils.LogUtils
import com.library.ad_system.State
import com.paint.by.number.coloring.book.R
import executors.AppExecutors
import googlead.AdInline
import googlead.InlineAdClient
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdSdkWrapper {

    /**
     * Copy-on-write lets notifyCallbacks iterate on the main thread while bind and unbind run from
     * other threads.
     */
    private val callbacks = CopyOnWriteArrayList<Reloadable>()
    /**
     * Written by logAdSpaceCount and read by getAdSpaceIndex, keyed by ad-space id.
     */
    private val showCounts: HashMap<String, Int> = HashMap<String, Int>()
    private val sdkInitialized = AtomicBoolean(false)
    /**
     * Set only after every load call returned without throwing, and cleared again by retryPreload.
     */
    private val adsPreloaded = AtomicBoolean(false) // 广告预加载标志
    private val googleAdInitialized = AtomicBoolean(false)
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    fun isSdkInitialized(): Boolean = sdkInitialized.get()

    // 处理初始化完成
    private fun onSdkInitComplete(application: GameApplication, configuration: AppLovinSdkConfiguration) {
        LogUtils.logVerbose("tag_ad", " ApplovinSdk init complete $configuration ")
        sdkInitialized.set(true)
        // The 2000 ms delay runs on the main looper, so reload() runs on the main thread whichever
        // thread the SDK callback used. The list is read when the delay ends, so callbacks bound
        // during the delay are included.
        mainHandler.postDelayed({
            notifyCallbacks()
        }, 2000) // 延迟2秒后回调
    }

    // 通知所有已绑定的回调
    private fun notifyCallbacks() = callbacks.forEach { it.reload() }

    /**
     * The listener is installed before either SDK starts. AppLovin initialization completes
     * asynchronously, so the Google client may start before AppLovin has finished.
     */
    fun initAllSdks(application: GameApplication, isSingePushSDK: Boolean) {
        setupAdManager()
        initApplovin(application, isSingePushSDK)
        initGoogleAd(application)
    }

    /**
     * Clearing the flag makes preloadAds load again even after an earlier successful preload.
     */
    fun retryPreload(application: Application) {
        adsPreloaded.set(false)
        preloadAds(application)
    }

    /**
     * 绑定回调
     */
    fun bindCallback(callback: Reloadable) {
        LogUtils.logDebug("tag_ad", "bindCallback callback=$callback")
        // Duplicate binds are ignored, so a callback is reloaded at most once per notification.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun setupAdManager() {
        AdListenerHolder.setAdListener(object : AdLogger {
            override fun logAdSpaceStates(space: String, state: State, message: String?) {
                // Painting audio is paused whenever any ad space reports Shown.
                if (state == State.Shown) {
                    PaintingMp3Manager.pausePlay("showAd")
                }
            }

            override fun logAdSpaceCount(key: String, value: Int) {
                LogUtils.logDebug("ShowFrequency", "ad setInt $key, $value")
                showCounts[key] = value
            }

            override fun logAdSpaceMessage(type: String, reason: String) {
                val bundle = Bundle().apply {
                    this.putString("type", type)
                    // Without a network the SDK reason is replaced by "network error", so offline
                    // failures share one reason in the event.
                    if (!LinkOpener.isNetworkAvailable(GameApplication.instance)) {
                        putString("reason", "network error")
                    } else {
                        putString("reason", reason)
                    }
                }
                AnalyticsHub.onEvent("AdLoad_Failure", bundle)
            }

            override fun getAdSpaceIndex(adSpaceId: String): Int {
                val showFrequency = showCounts.get(adSpaceId)
                LogUtils.logDebug("ShowFrequency", "ad getInt $adSpaceId, ${showFrequency ?: 1}")
                // A space with no logged count returns 1. For example, after
                // logAdSpaceCount("reward", 3) the index for "reward" is 3.
                return showCounts.get(adSpaceId) ?: 1

            }

            override fun logAdUnitStates(adPlatform: String, adUnitId: String, state: State, adSpaceId: String?) {
                LogUtils.logDebug("AD_STATE", "$adSpaceId,$adPlatform,$state")
                ToastQueue.showAdToast("$adSpaceId,$adPlatform,$state")
            }

            override fun logException(throwable: Throwable) {
                LogUtils.logDebug("tag_ad", "ad logException ${throwable.message}")
                CrashReporter.reportException(throwable)
            }
        })
        // Reads the foreground flag once, at setup time.
        AdListenerHolder.setEnabled(GameApplication.isAppForeground)
    }

    fun initGoogleAd(context: Context) {
        // getAndSet checks and marks in one atomic step, so only the first of several concurrent
        // callers continues.
        if (googleAdInitialized.getAndSet(true)) {
            return // 避免重复初始化
        }
        LogUtils.logVerbose("tag_ad", "initGoogleAd")
        googleAdInitialized.set(true)
        AdInline.setAppName(context.resources?.getString(R.string.app_name))
        AdInline.setAppInfo(GameApplication.appPackageName, 32, "1.3.2")
        AdInline.setAppIcon(com.paint.by.number.coloring.book.R.mipmap.ic_launcher)
        AdInline.setPlacementsEnabled(AdPlacements.adsEnabled)
        AdInline.setAdEnable(BuildConfig.ad_enable)
        AdInline.setPaidEventListener(AdRevenueReporter.paidEventListener)
        // The client starts on the Default dispatcher, off the caller's thread.
        GameApplication.applicationScope.launch(Dispatchers.Default) {
            InlineAdClient.start(context)
        }
    }

    fun initSdkInBackground(application: GameApplication, isMaxSupported: Boolean) {
        // isMaxSupported is passed on as isSingePushSDK, and in initApplovin only false adds the
        // MAX mediation provider.
        AppExecutors.backgroundExecutor().execute { initAllSdks(application, isMaxSupported) }
    }

    /**
     * 设置隐私权限
     */
    fun setPrivacyConsent() {
        val application = GameApplication.instance
        // Each privacy call has its own try, so a NullPointerException in the consent call does
        // not stop the do-not-sell call.
        try {
            AppLovinPrivacySettings.setHasUserConsent(true, application)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }

        try {
            AppLovinPrivacySettings.setDoNotSell(false, application)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            CrashReporter.reportException(e)
        }
    }

     fun preloadAds(application: Application) {
        if (adsPreloaded.get()) return
        LogUtils.logDebug("tag_ad", "preLoadAds ${adsPreloaded.get()}")
        try {
            // listOfNotNull drops missing spaces. If both spaces are null, nothing loads but the
            // flag is still set.
            listOfNotNull<AdSpace>(
                AdConfigLoader.getRewardAdSpace(),
                AdConfigLoader.getInterstitialAdSpace()
            ).forEach { adSpace ->
                adSpace.adUnitList.forEach { adUnit ->
                    adUnit.load(application)
                }
            }
            adsPreloaded.set(true)
        } catch (e: Exception) {
            LogUtils.logError("tag_ad", "Preload failed: ${e.message}")
            // The retry clears the flag and calls preloadAds again, so a preload that keeps
            // failing is rescheduled every 3000 ms.
            mainHandler.postDelayed({ retryPreload(application) }, 3000)
        }
    }

     fun showMediationDebugger2(activity: Activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    fun unbindCallback(callback: Reloadable) {
        LogUtils.logDebug("tag_ad", "unbindCallback callback=$callback")
        callbacks.remove(callback)
    }

    fun initApplovin(application: GameApplication, isSingePushSDK: Boolean) {
        // With an empty key only an error is logged, and sdkInitialized stays false.
        if (TextUtils.isEmpty("YOUR_APPLOVIN_SDK_KEY")) {
            LogUtils.logError("tag_ad", " ApplovinSdk sdkKey is Empty ")
        } else {
            try {
                val initConfigBuilder = AppLovinSdkInitializationConfiguration
                    .builder("YOUR_APPLOVIN_SDK_KEY", application)

                if (!isSingePushSDK) {
                    LogUtils.logDebug("tag_ad", " ApplovinSdk support MAX ad")
                    initConfigBuilder.setMediationProvider(
                        AppLovinMediationProvider.MAX
                    )
                }


                // Privacy settings are applied before initialize is called.
                setPrivacyConsent()
                LogUtils.logDebug("tag_ad", " ApplovinSdk init params ")

                AppLovinSdk.getInstance(application)
                    .initialize(initConfigBuilder.build())  // 调用SDK初始化
                    { configuration ->
                        onSdkInitComplete(
                            application,
                            configuration
                        )
                    }
            } catch (e: Exception) {
                // Failures are only printed, so sdkInitialized stays false and no callback is
                // reloaded.
                e.printStackTrace()
            }
        }
    }
}
