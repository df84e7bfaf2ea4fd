package com.game.paint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.game.paint.ad.AdLogTags
import com.game.paint.ad.AdManager
import com.game.paint.utils.AdLogger
import com.lib.ad.controllers.MADAdController
import adstate.AdStateMonitor
import interstitial.InterstitialAd

class FullScreenAdActivity : AppCompatActivity() {

    val adListener: MADAdController.AdLoadCallback = object : MADAdController.AdLoadCallback {

        override fun onAdLoaded(ad: Any?) {
            if (hasOpenFromExtra()) {
                // Here `this` is the callback object itself, so an ad shown after a preload still
                // reports failure and close back through closeOrGoHome.
                getInterstitialAd()?.show(this@FullScreenAdActivity, this)
            }
        }

        override fun onAdFailed(message: String?) {
            closeOrGoHome()
        }

        override fun onAdClosed() {
            closeOrGoHome()
        }
    }

    fun closeOrGoHome() {
        // With the open-from extra the activity only finishes. Without it, HomeActivity is started
        // first so the user does not land on nothing.
        if (hasOpenFromExtra()){
            finish()
        } else {
            // Every extra from the launch intent is passed on to HomeActivity.
            startActivity(HomeActivity.getIntent(this).putExtras(intent))
            finish()
        }
    }

    fun getInterstitialAd(): InterstitialAd? {
        return AdManager.interstitialAd
    }

    fun isAdLoaded(): Boolean{
        // No ad instance counts as not loaded.
        return getInterstitialAd()?.isLoaded() ?: false
    }

    fun tryShowAd() {
        AdLogger.log(AdLogTags.getTag(), " $this needShowResumeAd ${hasOpenFromExtra()}")
        if (isAdLoaded()) {
            AdLogger.log(AdLogTags.getTag(), " $this showAd ${isAdLoaded()}")
            val ad: InterstitialAd? = getInterstitialAd()
            ad?.show(this, adListener)
        } else if (hasOpenFromExtra()) {
            getInterstitialAd()?.preload(this, adListener)
        } else {
            closeOrGoHome()
        }
    }

    fun hasOpenFromExtra():Boolean{
        return intent.hasExtra(OPEN_FROM_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdLogger.log(AdLogTags.getTag(), " $this onCreate")
    }

    override fun onResume() {
        super.onResume()
        AdLogger.log(AdLogTags.getTag(), " $this onResume")
        // In the background the ad is skipped. The return keeps tryShowAd from running.
        if (!AdStateMonitor.getInstance().isForeground) {
            closeOrGoHome()
            return
        }
        tryShowAd()
    }

    companion object {
        const val OPEN_FROM_KEY = "open_from"
        fun createIntent(context: Context): Intent {
            return Intent(context, FullScreenAdActivity::class.java)
        }
    }
}
