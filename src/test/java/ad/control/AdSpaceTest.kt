/*
 * Robolectric tests of the ad spaces: loading, showing and rewarding, the interval rule for
 * interstitials, retries after a failed load, falling through to the next unit, and the paid state
 * switching placements off. Tests that need a given config serve it through configureAds. Failures
 * are made by adding a space's first unit id to the failingAdUnitIds sets of MobileAds and
 * AppLovinSdk. That state, like AdManager's retry fields, is static and outlives a single test, so
 * the tests put it back, mostly in finally blocks.
 */
package ad.control

import android.app.Activity
import com.applovin.sdk.AppLovinSdk
import com.game.paint.ad.AdConfigLoader
import com.game.paint.ad.AdManager
import com.game.paint.ad.AdStaticSpaceManager
import com.game.paint.ad.AppAdState
import com.game.paint.config.RemoteConfigManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lib.ad.controllers.MADAdController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unlock.ColorUnlockManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdSpaceTest {

    /**
     * Counts each callback of one load or show. A fresh Recorder per call keeps the load counts
     * apart from the show counts.
     */
    private class Recorder : MADAdController.LoadCallback() {
        var loaded = 0
        var failed = 0
        var shown = 0
        var rewarded = 0
        override fun onAdLoaded(ad: Any?) { loaded++ }
        override fun onAdFailed(message: String?) { failed++ }
        override fun onAdShown() { shown++ }
        override fun onAdRewarded(amount: Int, type: String?) { rewarded++ }
    }

    /**
     * Built and resumed by setup(), because every load and show here takes an Activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Serves the values as a remote-config fetch would and rebuilds the ad spaces from them. */
    private fun configureAds(vararg values: Pair<String, String>) {
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf(*values))
        // The order matters. The served values go in first, then the fetch listener and the looper
        // idle let RemoteConfigManager take them in, and only after that does parseAdSpaces(true)
        // rebuild the spaces from them.
        RemoteConfigManager.getInstance().registerFetchListener()
        ShadowLooper.idleMainLooper()
        AdManager.parseAdSpaces(true)
    }

    /** The reward space built from [adUnits] with no retries left for either network. */
    private fun rewardSpaceWithoutRetries(adUnits: String): AdSpace {
        // Retry counts of 0 for both networks mean a failed load is not tried again. The adUnits
        // text is spliced into the JSON array as given, so callers pass one unit object or several
        // separated by commas.
        configureAds(
            RemoteConfigManager.AD_RETRY_CONFIG_KEY to
                """{"ad_retry_config":{"max_reward_retry_count":0,"admob_reward_retry_count":0}}""",
            RemoteConfigManager.REWARDED_ADS_CONFIG_KEY to """{"ad_units":[$adUnits]}"""
        )
        return AdConfigLoader.loadAdSpace("reward")
    }

    /**
     * Puts AdManager's static reward retry fields back to -1 and the fallback id back to null, so
     * a later test does not inherit the zero-retry config.
     */
    private fun resetRewardRetries() {
        AdManager.maxRewardRetryCount = -1
        AdManager.admobRewardRetryCount = -1
        AdManager.rewardFallbackId = null
    }

    @Test
    fun rewardedHintLoadsShowsAndRewardsOnce() {
        // Uses the config the app starts with. One load must call onAdLoaded exactly once, and one
        // show must report shown and rewarded exactly once each.
        val space = AdStaticSpaceManager.hintAdSpace
        val load = Recorder()
        space.load(activity, load)
        ShadowLooper.idleMainLooper()
        assertEquals(1, load.loaded)
        assertTrue(space.isLoaded())

        val show = Recorder()
        space.show(activity, show, "hint")
        ShadowLooper.idleMainLooper()
        assertEquals(1, show.shown)
        assertEquals(1, show.rewarded)
    }

    @Test
    fun secondInterstitialInsideConfiguredIntervalIsRefused() {
        // A single admob interstitial rule for the painting exit, with ad_frequency 1 and
        // interval_seconds 60. The first show is allowed, and asking again right after it must be
        // refused.
        configureAds(
            RemoteConfigManager.PAINTING_DETAIL_EXIT_INTER_AD_INFO_KEY to
                """{"ad_display_config":[{"ad_display_switch":true,"ad_type":"admob_inter_ad","ad_frequency":1,"start_time":"-1","end_time":"*","interval_seconds":60}]}"""
        )
        val space = AdManager.getExitAdSpace()
        assertNotNull(space)
        // Before any show the placement passes its config check.
        assertTrue(space!!.canShowWithConfig(true, "exit_painting"))

        space.load(activity, null)
        ShadowLooper.idleMainLooper()
        val show = Recorder()
        space.show(activity, show, "exit_painting")
        ShadowLooper.idleMainLooper()
        assertEquals(1, show.shown)

        // Asked straight after the show, well inside 60 seconds, so the interval refuses it.
        assertFalse(space.canShowWithConfig(true, "exit_painting"))
    }

    @Test
    fun failedLoadIsRetriedAndThenLoads() {
        val space = AdStaticSpaceManager.removeWatermarkAdSpace
        // Both networks fail the first unit, so the first load gives no onAdLoaded.
        MobileAds.failingAdUnitIds.add(space.firstAdId)
        AppLovinSdk.failingAdUnitIds.add(space.firstAdId)
        val load = Recorder()
        space.load(activity, load)
        ShadowLooper.idleMainLooper()
        assertEquals(0, load.loaded)
        assertFalse(space.isLoaded())

        MobileAds.failingAdUnitIds.remove(space.firstAdId)
        AppLovinSdk.failingAdUnitIds.remove(space.firstAdId)
        // The test makes no second load call: once the unit stops failing, three seconds of looper
        // time must be enough for the space's own retry to load it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(space.isLoaded())
    }

    @Test
    fun failedLoadWithoutRetriesLeftTakesTheFailurePath() {
        // With zero retries and a single failing unit, the load must end in exactly one onAdFailed
        // and no load.
        val space = rewardSpaceWithoutRetries("""{"network":"max","ad_unit_id":"stand-in/max/reward/no_fill"}""")
        MobileAds.failingAdUnitIds.add(space.firstAdId)
        AppLovinSdk.failingAdUnitIds.add(space.firstAdId)
        try {
            val load = Recorder()
            space.load(activity, load)
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            assertEquals(1, load.failed)
            assertEquals(0, load.loaded)
            assertFalse(space.isLoaded())
        } finally {
            MobileAds.failingAdUnitIds.remove(space.firstAdId)
            AppLovinSdk.failingAdUnitIds.remove(space.firstAdId)
            resetRewardRetries()
        }
    }

    @Test
    fun failedFirstUnitLeavesTheLoadToTheNextUnit() {
        // The first unit is a max unit, and only AppLovinSdk fails it. The admob unit behind it
        // must load without onAdFailed ever reaching the caller.
        val space = rewardSpaceWithoutRetries(
            """{"network":"max","ad_unit_id":"stand-in/max/reward/no_fill"},{"network":"admob","ad_unit_id":"stand-in/admob/reward"}"""
        )
        AppLovinSdk.failingAdUnitIds.add(space.firstAdId)
        try {
            val load = Recorder()
            space.load(activity, load)
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            assertEquals(0, load.failed)
            assertEquals(1, load.loaded)
            assertTrue(space.isLoaded())
        } finally {
            AppLovinSdk.failingAdUnitIds.remove(space.firstAdId)
            resetRewardRetries()
        }
    }

    @Test
    fun maxInterstitialLoadAfterAFailureAnswersTheNewCaller() {
        // A single max interstitial unit with max_inter_retry_count 0, so the first load fails and
        // is not retried.
        configureAds(
            RemoteConfigManager.AD_RETRY_CONFIG_KEY to
                """{"ad_retry_config":{"max_inter_retry_count":0}}""",
            RemoteConfigManager.INTERSTITIAL_ADS_CONFIG_KEY to
                """{"ad_units":[{"network":"max","ad_unit_id":"stand-in/max/inter"}]}"""
        )
        val space = AdConfigLoader.loadAdSpace("inter")
        AppLovinSdk.failingAdUnitIds.add(space.firstAdId)
        try {
            val first = Recorder()
            space.load(activity, first)
            ShadowLooper.idleMainLooper()
            assertEquals(1, first.failed)

            AppLovinSdk.failingAdUnitIds.remove(space.firstAdId)
            // After the failure, a second load with a new callback must answer that new callback.
            val second = Recorder()
            space.load(activity, second)
            ShadowLooper.idleMainLooper()
            assertEquals(1, second.loaded)
        } finally {
            AppLovinSdk.failingAdUnitIds.remove(space.firstAdId)
            AdManager.maxInterRetryCount = -1
            AdManager.interstitialFallbackId = null
        }
    }

    @Test
    fun paidStateTurnsPlacementsOff() {
        // This is the fully qualified ads.AdManager that ColorUnlockManager reads, a different
        // class from the imported AdManager. disableAds stands for the paid state, and enableAds
        // in finally turns ads back on for the other tests.
        ads.AdManager.getInstance().disableAds()
        try {
            assertFalse(ColorUnlockManager.getInstance().canShowAds())
            assertFalse(ColorUnlockManager.getInstance().isInterstitialEnabled())
            assertFalse(ColorUnlockManager.getInstance().isUnlockEnabled())
            assertFalse(AppAdState.tryShowSplashAd())
        } finally {
            ads.AdManager.getInstance().enableAds()
        }
    }
}
