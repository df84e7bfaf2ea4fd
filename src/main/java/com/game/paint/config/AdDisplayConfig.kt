/*
 * Holds one ad placement's settings (on/off switch, ad type, ad id, frequency, a start/end window
 * kept as text, and optional interval and minimum-stay seconds), read from JSON by either
 * LoganSquare or Gson. getAdProvider checks the switch before resolving the ad type through
 * AdConfigLoader. parseStartTime and parseEndTime turn the text window bounds into integers and
 * return -1 when the text is unreadable.
 */
package com.game.paint.config

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.ad.AdConfigLoader
import com.google.gson.annotations.SerializedName
import ad.control.AdSpace

/**
 * Each field carries both a LoganSquare name and a SerializedName name; keep the two identical when renaming
 * a key.
 */
@JsonObject
data class AdDisplayConfig(
    @JvmField
    @JsonField(name = ["ad_display_switch"])
    @SerializedName("ad_display_switch")
    var adDisplaySwitch: Boolean = false,

    @JsonField(name = ["ad_type"])
    @SerializedName("ad_type")
    var adType: String = "",

    @JsonField(name = ["ad_id"])
    @SerializedName("ad_id")
    var adId: String = "",

    @JsonField(name = ["ad_frequency"])
    @SerializedName("ad_frequency")
    var adFrequency: Int = 0,

    @JsonField(name = ["start_time"])
    @SerializedName("start_time")
    var startTime: String = "",

    @JsonField(name = ["end_time"])
    @SerializedName("end_time")
    var endTime: String = "",

    @JsonField(name = ["interval_seconds"])
    @SerializedName("interval_seconds")
    var intervalSeconds: Long? = null,

    @JsonField(name = ["min_stay_seconds"])
    @SerializedName("min_stay_seconds")
    var minStaySeconds: Long? = null
) {
    /**
     * These are plain val rather than const, so Java callers reach them through Companion getters.
     */
    companion object {
        val maxInterAd = "max_inter_ad"
        val admobInterAd = "admob_inter_ad"

        val maxRewardAd = "max_reward_ad"
        val admobRewardAd = "admob_reward_ad"
    }

    /**
     * A disabled switch returns null whatever adType holds; an enabled one returns whatever
     * AdConfigLoader maps adType to, which may itself be null.
     */
    fun getAdProvider(): AdSpace? {
        if (!adDisplaySwitch) return null

        return AdConfigLoader.getAdSpaceForType(adType)
    }

    fun getAdDisplaySwitch(): Boolean = adDisplaySwitch

    /**
     * The Value suffix avoids a JVM clash with the getAdType getter the property already
     * generates.
     */
    fun getAdTypeValue(): String = adType

    fun getAdFrequencyValue(): Int = adFrequency

    fun getIntervalSecondsValue(): Long? = intervalSeconds

    // "*" stands for an open end
    fun parseEndTime(): Int {
        return try {
            // "*" maps to Int.MAX_VALUE so every integer start sorts below it; "30" gives 30,
            // while "" or "abc" throws and falls through to -1.
            if ("*" == this.endTime) {
                Int.MAX_VALUE
            } else {
                this.endTime.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Unlike the end bound, "*" gets no special case here, so a start of "*" yields -1.
     */
    fun parseStartTime(): Int {
        return try {
            this.startTime.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Spells out every property, including both nullable Long fields.
     */
    override fun toString(): String {
        return "AdDisplayConfig(adDisplaySwitch=$adDisplaySwitch, adType=$adType, adId=$adId, freq=$adFrequency, startTime=$startTime, endTime=$endTime, intervalSeconds=$intervalSeconds, minStaySeconds=$minStaySeconds)"
    }
}
