// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served here: only the members the app calls.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener

/** The reward is one "coins" item, granted once the ad has been watched. */
class RewardedAd(adUnitId: String) : FullScreenAd(adUnitId) {
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        showFullScreen(activity) {
            onUserEarnedRewardListener.onUserEarnedReward(object : RewardItem {
                override val amount: Int = 1
                override val type: String = "coins"
            })
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            MobileAds.answer(adUnitId, { loadCallback.onAdLoaded(RewardedAd(adUnitId)) }, { loadCallback.onAdFailedToLoad(it) })
        }
    }
}
