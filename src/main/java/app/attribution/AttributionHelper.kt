/*
 * Maps free-form ad network names to a fixed set of short channel keys, keeps the install channel
 * and campaign in MiscPrefs, and reports a deeplink channel once per install. Every channel
 * predicate reads the stored channel again and compares it with one constant, so a stored value
 * outside the constants makes them all false. Changing the stored channel clears a preference file
 * and refreshes the library task list.
 */
package app.attribution

import android.content.Context
import android.os.Bundle
import com.game.paint.manager.LibraryTaskLists
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.tracking.EventTracker
import com.game.paint.utils.MiscPrefs

/**
 * Traffic source attribution:
 * - Read install source, eg. facebook, ad-words.
 * - Store install channel and campaign in preferences.
 * - Upload attribution information to mobile analytics.
 */
object AttributionHelper {
    const val FB = "fb"
    /**
     * normalizeNetwork never returns this key; it matches only when some caller stores it through
     * saveInstallChannel directly.
     */
    const val ADS_PAYLOAD = "adsplayload"
    const val GOOGLE_AD_WORDS = "google_ad_words"
    const val TIKTOK_ADS = "tik_tok_ads"
    const val APPLOVIN = "applovin"
    const val UNITY_ADS = "unity_ads"
    const val SNAP = "snap"
    const val TWITTER = "twitter"
    const val MINTEGRAL = "mintegral"
    const val BIGO = "bigo"
    const val TAURUSX = "taurusx"
    const val AARKI = "aarki"
    const val FB_LIST_KEY = "fb_list_key"

    /**
     * Branches are tried top to bottom with case-insensitive substring checks, so the first hit
     * wins: "Instagram Installs" gives "fb", and a name containing both "Google" and "TikTok"
     * gives GOOGLE_AD_WORDS. An unmatched name returns an empty string.
     */
    fun normalizeNetwork(network:String):String{
        return when{
            network.contains("Facebook", true)
                    || network.contains("Instagram", true) -> FB

            network.contains("AdWords", true)
                    || network.contains("Google", true) -> GOOGLE_AD_WORDS

            network.contains("TikTok", true)-> TIKTOK_ADS

            network.contains("Applovin", true)-> APPLOVIN

            network.contains("Unity", true)-> UNITY_ADS

            network.contains("Snap", true)-> SNAP

            network.contains("Twitter", true)-> TWITTER

            // The constant itself is the search text here, so "Mintegral" or "MINTEGRAL" both
            // match because case is ignored.
            network.contains(MINTEGRAL, true)-> MINTEGRAL

            network.contains(BIGO, true)-> BIGO

            network.contains("Taurusx", true)-> TAURUSX

            network.contains("Aarki", true) -> AARKI

            else -> ""
        }
    }

    fun saveInstallCampaign(context: Context, campaignId: String) {
        // A campaign equal to the stored one returns before writing, so repeated calls with the
        // same id do no work.
        if (MiscPrefs.getString(context, "PalGames_pref_install_campaign") == campaignId)
            return

        MiscPrefs.putString(context, "PalGames_pref_install_campaign", campaignId)
    }

    fun getInstallCampaign(): String? {
        return  MiscPrefs.getString("PalGames_pref_install_campaign")
    }

    fun saveInstallChannel(context: Context, channel: String) {
        // The early return matters because the steps below clear app_type_shared_preference and
        // force a task-list refresh; they run only when the channel actually changes.
        if (MiscPrefs.getString(context, "PalGames_pref_install_channel") == channel)
            return

        MiscPrefs.putString(context, "PalGames_pref_install_channel", channel)

        SaveGameDataManager.clearPreference(context, "app_type_shared_preference")
        LibraryTaskLists.refreshTaskList(context, true)
    }

    fun getInstallChannel(): String? {
        return MiscPrefs.getString("PalGames_pref_install_channel")
    }

    fun reportDeeplinkChannel(context: Context, source: String, channel: String, category: String?) {
        // An empty channel, such as normalizeNetwork's result for an unknown network, is never
        // reported and does not set the reported flag.
        if (channel.isEmpty()){
            return
        }
        // The presence of the key, not its value, blocks reporting, so after the first report
        // every later call returns here whatever the channel.
        if (MiscPrefs.containsKey(context, "PalGames_pref_reported_channel")) {
            return
        }
        EventTracker.reportEventWithParams("Deeplink_Info_Report", Bundle().also {
            it.putString("from", source)
            it.putString("channel", channel)
            it.putString("category", category)
        })
        MiscPrefs.putBoolean(context, "PalGames_pref_reported_channel", true)
    }

    /**
     * A null channel returns false, and an empty string also returns false because it equals none
     * of the constants.
     */
    fun isKnownNetwork(): Boolean {
        val channel = getInstallChannel()
        channel?:return false

        return (channel == FB || channel == ADS_PAYLOAD || channel == GOOGLE_AD_WORDS
                || channel == TIKTOK_ADS || channel == APPLOVIN || channel == UNITY_ADS
                || channel == SNAP || channel == TWITTER || channel == MINTEGRAL || channel == BIGO || channel == TAURUSX || channel == AARKI)
    }

    fun isAdsPayloadOrGoogle(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == ADS_PAYLOAD) || (inst == GOOGLE_AD_WORDS)
    }

    /**
     * The decision rests entirely on InstallSourceCheck.matches; this helper adds no channel logic
     * of its own.
     */
    fun matchesInstallSource(check: InstallSourceCheck): Boolean {
        return check.matches()
    }

    /**
     * This and each is* predicate below return false for a missing channel and otherwise need an
     * exact, case-sensitive match with one constant.
     */
    fun isFacebook(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == FB)
    }

    fun isMintegral(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == MINTEGRAL)
    }

    fun isBigo(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == BIGO)
    }

    fun isTaurusx(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == TAURUSX)
    }

    fun isAarki(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == AARKI)
    }

    fun isApplovin(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == APPLOVIN)
    }

    fun isSnap(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == SNAP)
    }

    fun isUnityAds(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == UNITY_ADS)
    }

    fun isTikTok(): Boolean {
        val inst = getInstallChannel()
        inst?: return false

        return (inst == TIKTOK_ADS)
    }
}
