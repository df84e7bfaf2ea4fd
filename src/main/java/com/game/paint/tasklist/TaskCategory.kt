/*
 * A task category record that JSON can fill through either LoganSquare or Gson annotations,
 * holding an id, a localized name, a list of channels, an achievement and a preview image. Channel
 * gating works in two steps: `hasNonOrganicChannel` decides whether the category restricts users
 * at all, and `isChannelAllowed` then maps the user's network name through `toChannel` and looks
 * for it in the list. `key` reads attribution and preference state but resolves to `id` in both
 * branches.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.game.paint.utils.AppContextProvider
import com.game.paint.utils.MiscPrefs
import app.attribution.AttributionHelper
import com.google.gson.annotations.SerializedName

@JsonObject
data class TaskCategory(

    @SerializedName("id")
    @JsonField(name = ["id"])
    var id: String? = null,

    @SerializedName("name")
    @JsonField(name = ["name"])
    var name: Name? = null,

    @SerializedName("channel")
    @JsonField(name = ["channel"])
    var channel: List<String>? = null,

    @SerializedName("achievement")
    @JsonField(name = ["achievement"])
    var achievement: String? = null,

    @SerializedName("imgPreview")
    @JsonField(name = ["imgPreview"])
    var imgPreview: String? = null

) {

    /**
     * Gives an empty string when `name` is null or when `forLanguage` yields null for that
     * language.
     */
    fun getLocalizedName(language: String): String = name?.forLanguage(language) ?: ""

    /**
     * A null or empty list gives false, as does one holding only "organic" entries; ["organic",
     * "tiktok"] gives true.
     */
    fun hasNonOrganicChannel(): Boolean = channel?.any { it != organicChannel } ?: false

    /**
     * Compares only the English text of the name, so a null `name` gives false.
     */
    fun isOnline(): Boolean = name?.english == "Online"

    val key: String? get() {
        val adData = hasNonOrganicChannel()
        var key: String?
        // Both branches resolve to the id; the checks still run in this order.
        if (adData && (AttributionHelper.isKnownNetwork() || MiscPrefs.containsKey(AppContextProvider.instance.appContext, "fb_list_key"))) {
            key = id
        } else {
            key = id
        }
        return key
    }

    /**
     * With channel ["facebook"], user channel "fb" maps to "facebook" and passes, while a null
     * user channel maps to "organic" and fails; a null or all-organic list lets every user
     * through.
     */
    fun isChannelAllowed(userChannel: String?): Boolean {
        val channelList = channel
        return if (channelList != null && hasNonOrganicChannel()) {
            channelList.contains(toChannel(userChannel))
        } else {
            true
        }
    }

    /**
     * The key is worked out on each read, so printing a category with a non-organic channel also reads
     * attribution and preference state.
     */
    override fun toString(): String =
        "TaskCategory(id=$id, name=$name, achievement=$achievement, imgPreview=$imgPreview, key=$key)"

    companion object {
        @JvmField val organicChannel = "organic"
        @JvmField val facebookChannel = "facebook"
        @JvmField val googleChannel = "google"
        @JvmField val unityChannel = "unity"
        @JvmField val applovinChannel = "applovin"
        @JvmField val twitterChannel = "twitter"
        @JvmField val tiktokChannel = "tiktok"
        @JvmField val snapChannel = "snap"
        @JvmField val mintegralChannel = "mintegral"
        @JvmField val bigoChannel = "bigo"
        @JvmField val taurusxChannel = "taurusx"
        @JvmField val aarkiChannel = "aarki"

        // Maps a network name to its channel; unknown or missing names count as organic.
        fun toChannel(networkName: String?): String {
            // Matching is exact and case-sensitive, so "FB" falls through to organic; both
            // "google_ad_words" and "adsplayload" map to the google channel.
            return when (networkName) {
                null -> organicChannel
                "fb" -> facebookChannel
                "google_ad_words" -> googleChannel
                "unity_ads" -> unityChannel
                "applovin" -> applovinChannel
                "twitter" -> twitterChannel
                "tik_tok_ads" -> tiktokChannel
                "snap" -> snapChannel
                "mintegral" -> mintegralChannel
                "bigo" -> bigoChannel
                "taurusx" -> taurusxChannel
                "aarki" -> aarkiChannel
                "adsplayload" -> googleChannel
                else -> organicChannel
            }
        }
    }
}
