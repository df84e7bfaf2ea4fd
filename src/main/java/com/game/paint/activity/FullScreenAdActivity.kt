/*
 * Shows an interstitial ad from the shared app ad state whenever this activity resumes, then
 * leaves. onResume exits early unless the app is in the foreground. Otherwise tryShowAd shows an
 * ad that is already loaded, starts a load when the intent has the open_from extra, or leaves
 * straight away. One listener object serves both loading and showing, so success, failure and
 * close all end in closeOrGoHome.
 */
package com.game.paint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.game.paint.ad.AdTags
import com.game.paint.ad.AppAdState
import com.game.paint.utils.AdLogger
import com.lib.ad.controllers.MADAdController
import ad.control.AdSpace

class FullScreenAdActivity : AppCompatActivity() {

    val adListener: MADAdController.LoadCallback = object : MADAdController.LoadCallback() {

        override fun onAdLoaded(ad: Any?) {
            if (hasOpenFromExtra()) {
                // Passing this listener to show means the shown ad's close or failure also reaches
                // closeOrGoHome.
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
        // With the open_from extra the activity only finishes. Without it, HomeActivity is started
        // first and receives this intent's extras.
        if (hasOpenFromExtra()){
            finish()
        } else {
            startActivity(HomeActivity.getIntent(this).putExtras(intent))
            finish()
        }
    }

    fun getInterstitialAd(): AdSpace? {
        return AppAdState.getAdInstance()
    }

    fun isAdLoaded(): Boolean{
        return getInterstitialAd()?.isLoaded() ?: false
    }

    fun tryShowAd() {
        AdLogger.log(AdTags.TAG_AD, " $this needShowResumeAd ${hasOpenFromExtra()}")
        if (isAdLoaded()) {
            AdLogger.log(AdTags.TAG_AD, " $this showAd ${isAdLoaded()}")
            val ad: AdSpace? = getInterstitialAd()
            ad?.show(this, adListener)
        } else if (hasOpenFromExtra()) {
            getInterstitialAd()?.load(this, adListener)
        } else {
            closeOrGoHome()
        }
    }

    fun hasOpenFromExtra():Boolean{
        return intent.hasExtra(OPEN_FROM_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdLogger.log(AdTags.TAG_AD, " $this onCreate")
    }

    override fun onResume() {
        super.onResume()
        AdLogger.log(AdTags.TAG_AD, " $this onResume")
        // When the app is in the background, no ad is shown or loaded.
        if (!AppAdState.isForeground()) {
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
