// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.sdk

object AppLovinMediationProvider {
    const val MAX = "max"
}
