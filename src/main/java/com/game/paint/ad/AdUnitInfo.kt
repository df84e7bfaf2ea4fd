/*
 * Describes one ad unit by name, id and type. When its values look malformed it reports them, but
 * it still constructs the object.
 */
package com.game.paint.ad

import analytics2.CrashReporter

class AdUnitInfo @JvmOverloads constructor(
    val adName: String,
    val adId: String,
    val adType: AdType = AdType.AD_TYPE_ADMOB_NATIVE_AD
) {

    var nativeEffect: NativeBannerEffect? = null

    init {
        if (adType == AdType.AD_TYPE_INVALID) {
            val exception = IllegalArgumentException("Invalid ad type")
            CrashReporter.reportException(exception)
        }
        // Flags an id that is itself a type name per AdType.hasType, or that starts with the
        // "admob_" or "max_" prefixes used by AdIdHelper's lookup keys.
        if (AdType.hasType(adId) || adId.startsWith("admob_") || adId.startsWith("max_")) {
            AdErrorReporter.reportError(
                IllegalArgumentException("Invalid ad id format: $adId"),
                "InvalidAdId",
                adId
            )
        }
    }

    override fun toString(): String =
        "AdType(adName=$adName, adId = $adId, type = $adType)"
}
