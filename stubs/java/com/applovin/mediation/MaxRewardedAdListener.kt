// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}
