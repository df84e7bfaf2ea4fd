/*
 * Holds remote ad-display settings and turns them into an ad instance. buildAd checks the master
 * switch and the id, then maps adType to one of four ad classes. It wraps that ad in an
 * InterstitialAd together with a FrequencyController built from adFrequency. isRewardAd sorts by
 * the same type strings. parseStartTime and parseEndTime turn the stored strings into ints,
 * returning -1 when the text cannot be parsed.
 */
package com.game.paint.utils

import android.text.TextUtils
import ads.AdAbstact
import ads.FrequencyController
import ads.InterstitialAd
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.ad.AdNameCallback
import com.game.paint.ad.AdmobInterAd
import com.game.paint.ad.AdmobRewardAd
import com.game.paint.ad.MaxInterAd
import com.game.paint.ad.MaxRewardAd
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 广告展示控制
 */
@JsonObject
data class AdDisplayConfig(
    @SerializedName("ad_display_switch")
    @JsonField(name = ["ad_display_switch"])
    var adDisplaySwitch: Boolean = false,//广告显示总开关
    @SerializedName("ad_type")
    @JsonField(name = ["ad_type"])
    var adType: String = "",//max_reward_ad/max_inter_ad/admob_reward_ad/admob_inter_ad
    @SerializedName("ad_id")
    @JsonField(name = ["ad_id"])
    var adId: String = "",
    @SerializedName("ad_frequency")
    @JsonField(name = ["ad_frequency"])
    var adFrequency: Int = 0,
    @SerializedName("start_time")
    @JsonField(name = ["start_time"])
    var startTime: String = "",
    @SerializedName("end_time")
    @JsonField(name = ["end_time"])
    var endTime: String = ""
) {
    /**
     * These four strings are the only adType values that buildAd and isRewardAd recognise.
     */
    private val maxRewardType = "max_reward_ad"
    private val maxInterType = "max_inter_ad"
    private val admobRewardType = "admob_reward_ad"
    private val admobInterType = "admob_inter_ad"

    /**
     * 构建单广告广告实例
     */
    fun buildAd(adName: String, number: Int? = null): InterstitialAd? {
        // Returns null when the switch is off, before the id or type is looked at.
        if (!adDisplaySwitch) { // 总开关
            return null
        }

        if (TextUtils.isEmpty(adId)) { // id为空
            return null
        }

        val list = ArrayList<AdAbstact>()
        var ad: AdAbstact? = null
        // An adType outside the four constants leaves ad null, so an InterstitialAd is still
        // returned but with an empty list.
        when (adType) {
            maxRewardType -> {
                // Each of the four branches passes the same adId, two true flags and an
                // AdNameCallback made from adName.
                ad = MaxRewardAd(adId, true, true, AdNameCallback(adName))
            }
            maxInterType -> {
                ad = MaxInterAd(adId, true, true, AdNameCallback(adName))
            }
            admobRewardType -> {
                ad = AdmobRewardAd(adId, true, true, AdNameCallback(adName))
            }
            admobInterType -> {
                ad = AdmobInterAd(adId, true, true, AdNameCallback(adName))
            }
            else -> {

            }
        }

        if (ad != null) {
            list.add(ad)
        }

        // adFrequency goes straight into FrequencyController, and number is passed on unchanged,
        // null unless the caller gives one.
        return InterstitialAd(adName, list, FrequencyController(adFrequency), number)
    }

    /**
     * 是否奖励广告
     */
    fun isRewardAd(): Boolean = adType == maxRewardType || adType == admobRewardType

    /**
     * 结束时间
     */
    fun parseEndTime(): Int {
        return try {
            // "*" stands for an open end and maps to Int.MAX_VALUE; "18" gives 18, and "abc"
            // throws, is logged, and gives -1.
            if ("*" == endTime) {
                Int.MAX_VALUE
            } else {
                Integer.parseInt(endTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * No wildcard is handled here, so "*" as a start time gives -1 just like any other text that
     * is not a number.
     */
    fun parseStartTime(): Int = try {
        Integer.parseInt(startTime)
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }

    /**
     * The output uses the shorter label freq for adFrequency.
     */
    override fun toString(): String {
        return "AdDisplayConfig(adDisplaySwitch=$adDisplaySwitch, adType=$adType, adId=$adId, freq=$adFrequency, startTime=$startTime, endTime=$endTime)"
    }
}
