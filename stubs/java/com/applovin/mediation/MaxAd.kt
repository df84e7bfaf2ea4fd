// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.mediation

class MaxAd(
    val adUnitId: String,
    val format: MaxAdFormat,
    val revenue: Double,
    val networkName: String = "AppLovin",
    val placement: String? = null
) {
    val size: MaxAdFormat.Size
        get() = format.size

    override fun toString(): String = "MaxAd(adUnitId=$adUnitId, format=$format, network=$networkName)"
}
