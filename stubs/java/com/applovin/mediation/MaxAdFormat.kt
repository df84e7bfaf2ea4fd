// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation

class MaxAdFormat private constructor(val label: String, val displayName: String, val size: Size) {
    class Size(val width: Int, val height: Int) {
        override fun toString(): String = "($width, $height)"
    }

    override fun toString(): String = label

    companion object {
        @JvmField val BANNER = MaxAdFormat("BANNER", "Banner", Size(320, 50))
        @JvmField val LEADER = MaxAdFormat("LEADER", "Leader", Size(728, 90))
        @JvmField val MREC = MaxAdFormat("MREC", "MREC", Size(300, 250))
        @JvmField val INTERSTITIAL = MaxAdFormat("INTER", "Interstitial", Size(-1, -1))
        @JvmField val REWARDED = MaxAdFormat("REWARDED", "Rewarded", Size(-1, -1))
    }
}
