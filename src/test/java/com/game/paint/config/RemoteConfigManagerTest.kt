/*
 * Checks that values set with FirebaseRemoteConfig.setServerValues reach RemoteConfigManager. Each
 * test sets the server values, calls registerFetchListener, then idles the main looper before it
 * reads the getters. The cases are a banner type string, a JSON ad-info value parsed into display
 * configs, an empty string that leaves the default in place, and unparseable JSON that yields no
 * configs.
 */
package com.game.paint.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    @Test
    fun fetchedValueChangesGetterAndAdDisplayConfig() {
        val manager = RemoteConfigManager.getInstance()
        FirebaseRemoteConfig.getInstance().setServerValues(
            mapOf(
                RemoteConfigManager.BANNER_AD_TYPE_KEY to "max_banner",
                RemoteConfigManager.PAINTING_DETAIL_EXIT_INTER_AD_INFO_KEY to
                    """{"ad_display_config":[{"ad_display_switch":true,"ad_type":"admob_inter_ad","ad_frequency":2,"start_time":"1","end_time":"*","interval_seconds":45}]}"""
            )
        )
        manager.registerFetchListener()
        // Runs the queued main-looper work so the fetch completion has been handled before the
        // getters are read.
        ShadowLooper.idleMainLooper()

        assertEquals("max_banner", manager.getBannerAdType())
        val configs = manager.getExitInterAdDisplayConfigs()
        assertEquals(1, configs.size)
        assertTrue(configs[0].adDisplaySwitch)
        assertEquals(45L, configs[0].intervalSeconds)
        assertEquals(2, configs[0].adFrequency)
        // An end_time of "*" is expected to read as Int.MAX_VALUE, meaning the window has no upper
        // bound.
        assertEquals(Int.MAX_VALUE, configs[0].parseEndTime())
    }

    @Test
    fun emptyRemoteStringKeepsTheDefault() {
        val manager = RemoteConfigManager.getSharedInstance()
        FirebaseRemoteConfig.getInstance().setServerValues(mapOf(RemoteConfigManager.BANNER_AD_TYPE_KEY to ""))
        manager.registerFetchListener()
        ShadowLooper.idleMainLooper()

        // The expected value is whatever default configMap lists for the key, so the test holds
        // even if that default changes.
        assertEquals(manager.configMap[RemoteConfigManager.BANNER_AD_TYPE_KEY], manager.getBannerAdType())
    }

    @Test
    fun brokenAdInfoGivesNoDisplayConfig() {
        val manager = RemoteConfigManager.getInstance()
        FirebaseRemoteConfig.getInstance().setServerValues(
            mapOf(RemoteConfigManager.PAINTING_DETAIL_EXIT_INTER_AD_INFO_KEY to "not json")
        )
        // The same listener and looper sequence as the first test, but the ad-info value cannot be
        // parsed as JSON.
        manager.registerFetchListener()
        ShadowLooper.idleMainLooper()

        // The parse failure is expected to produce an empty list rather than an exception.
        assertTrue(manager.getExitInterAdDisplayConfigs().isEmpty())
    }
}
