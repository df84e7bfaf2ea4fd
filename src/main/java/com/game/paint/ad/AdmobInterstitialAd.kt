/*
 * Wraps a Google Mobile Ads interstitial in the BaseAdUnit lifecycle. load requests an ad and
 * keeps it in interstitialAd, and it reports progress both to the caller's LoadCallback and to the
 * base class notify methods. show attaches a FullScreenContentCallback and displays the cached ad
 * only when it is given an Activity. Dismissal or a show failure clears the cache, and only
 * dismissal asks the base class to load the next ad. isLoaded just checks the cached field, so
 * show does nothing until a load has succeeded.
 */
package com.game.paint.ad

import ad.control.BaseAdUnit
import android.app.Activity
import android.content.Context
import com.game.paint.GameApplication
import com.game.paint.tracking.AdRevenueReporter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lib.ad.controllers.MADAdController
import googlesdk.SdkInitializer

class AdmobInterstitialAd(
    adId: String,
    autoLoad: Boolean,
    retryOnFailure: Boolean,
    val adConfig: AdBundle? = null,
    maxRetryCount: Int = -1,
) : BaseAdUnit(adId, autoLoad, retryOnFailure, maxRetryCount) {
    private val tag = "AdmobInter"

    /**
     * Both values come from adConfig and fall back to an empty string without a config; adType
     * returns adName while source returns adType.
     */
    override val adType: String
        get() = adConfig?.adName ?: ""
    override val source: String
        get() = adConfig?.adType ?: ""

    private var interstitialAd: InterstitialAd? = null
    override fun load(
        context: Context,
        loadCallback: MADAdController.LoadCallback?
    ) {
        val applicationContext = context.applicationContext
        // The checks run in this order. An uninitialised SDK fails first, and an ad already cached
        // is handed back without a new request. A blank id fails without ever calling the SDK.
        if (!SdkInitializer.isInitialized()) {
            loadCallback?.onFailed("google sdk not inited")
        } else if (isLoaded()) {
            loadCallback?.onLoaded(interstitialAd)
        } else if (adId.isBlank()) {
            loadCallback?.onFailed("ad id is blank")
        } else {
            val adRequest = AdRequest.Builder().build()
            notifyLoading(tag)
            InterstitialAd.load(applicationContext, adId, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // The caller receives only the message, while notifyLoadFailed gets the code
                    // and message joined as "code - message".
                    loadCallback?.onFailed(loadAdError.message)
                    notifyLoadFailed(applicationContext, "${loadAdError.code} - ${loadAdError.message}", loadCallback)
                }
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    // The caller is told before the ad is stored in the field, so isLoaded still
                    // returns false inside its onLoaded.
                    loadCallback?.onLoaded(interstitialAd)
                    // The revenue listener is attached once per loaded ad, before the ad is
                    // cached.
                    interstitialAd.setOnPaidEventListener(AdRevenueReporter.paidEventListener)
                    this@AdmobInterstitialAd.interstitialAd = interstitialAd
                    notifyLoaded(tag)
                }
            })
        }
    }

    /**
     * Both branches call the two-argument load with no callback and differ only in the context
     * passed. That overload switches to the application context anyway.
     */
    override fun load(context: Context) {
        if (interstitialAd == null) {
            load(context.applicationContext, null)
        } else {
            load(context, null)
        }
    }

    override fun isLoaded(): Boolean {
        return interstitialAd != null;
    }

    override fun show(
        context: Context,
        loadCallback: MADAdController.LoadCallback?,
        adName: String
    ) {
        val fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                loadCallback?.onClicked()
            }
            override fun onAdDismissedFullScreenContent() {
                // Clearing the field makes isLoaded false so the used ad cannot be shown again,
                // and the reload uses the application instance rather than the passed context.
                interstitialAd = null
                loadCallback?.onDismissed()
                notifyLoading("$tag loadNextAd")
                loadIfAutoLoad(GameApplication.getInstance())

            }
            // A show failure drops the ad but, unlike dismissal, starts no reload.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                interstitialAd = null

                loadCallback?.onFailed("${adError.code} - ${adError.message}")
            }
            override fun onAdImpression() {
                loadCallback?.onImpression()
            }
            override fun onAdShowedFullScreenContent() {
                loadCallback?.onShowed()
                notifyShown(tag)
            }
        }
        val ad = interstitialAd
        // With no cached ad or a non-Activity context, show returns silently and fires no callback
        // at all.
        if (ad != null && context is Activity) {
            ad.fullScreenContentCallback = fullScreenContentCallback
            ad.show(context)
        }
    }

    override fun release() {
        // The callback is detached before the reference is dropped, so later events from this ad
        // no longer reach the caller's LoadCallback.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

}
