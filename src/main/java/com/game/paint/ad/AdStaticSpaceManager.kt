package com.game.paint.ad

import adspace.AdSpace
import adspace.AdSpaceMode

/**
 * Each space is built on first access through lazy, so the remote config (network choice and unit
 * id) is read only once per process. Later config changes do not affect a space that is already
 * built.
 */
object AdStaticSpaceManager {

    /** 提示广告位 */
    val hintAdSpace: AdSpace by lazy {
        val tag = "hint"
        // The tag both selects MAX or AdMob and labels the placement. The MAX branch shares one
        // reward unit id across placements, while AdMob uses an id per placement.
        val adConfigs = if (AdRemoteConfig.isMaxEnabledByTag(tag)) {
            listOf(
                MaxRewardAdConfig(
                    AdRemoteConfig.getConfig("max_ad_id_reward_video"),
                    loadImmediately = true,
                    isFullScreen = true,
                    AdPlacementTag(tag)
                )
            )
        } else {
            listOf(
                AdmobRewardAdConfig(
                    AdRemoteConfig.getConfig("admob_reward_ad_get_hint"),
                    loadImmediately = true,
                    isFullScreen = true,
                    AdPlacementTag(tag)
                )
            )
        }
        // Reward spaces use AdSpaceMode(1) and the interstitial spaces below use AdSpaceMode(0).
        // Every space here passes 7.
        AdSpace(tag, adConfigs, AdSpaceMode(1), 7)
    }

    /** 移除水印的激励广告位 */
    val removeWatermarkAdSpace: AdSpace by lazy {
        val tag = "remove_watermark"
        val adConfigs = if (AdRemoteConfig.isMaxEnabledByTag(tag)) {
            listOf(
                MaxRewardAdConfig(
                    AdRemoteConfig.getConfig("max_ad_id_reward_video"),
                    loadImmediately = false,
                    isFullScreen = true,
                    AdPlacementTag(tag)
                )
            )
        } else {
            listOf(
                AdmobRewardAdConfig(
                    AdRemoteConfig.getConfig("admob_reward_ad_remove_watermark"),
                    loadImmediately = false,
                    isFullScreen = true,
                    AdPlacementTag(tag)
                )
            )
        }
        AdSpace(tag, adConfigs, AdSpaceMode(1), 7)
    }

    /**
     * The three interstitial spaces share the MAX interstitial unit id but each reads its own
     * AdMob unit id.
     */
    val finishDetailAdSpace: AdSpace by lazy {
        val tag = "finish_painting"
        val adConfigs = if (AdRemoteConfig.isMaxEnabledByTag(tag)) {
            listOf(
                MaxInterstitialAdConfig(
                    AdRemoteConfig.getConfig("max_ad_id_interstitial"),
                    loadImmediately = true,
                    preLoad = true
                )
            )
        } else {
            listOf(
                AdmobInterstitialAdConfig(
                    AdRemoteConfig.getConfig("admob_ad_id_finish_detail"),
                    loadImmediately = true,
                    preLoad = true
                )
            )
        }
        AdSpace(tag, adConfigs, AdSpaceMode(0), 7)
    }

    val halfProgressAdSpace: AdSpace by lazy {
        val tag = "half_progress_painting"
        val adConfigs = if (AdRemoteConfig.isMaxEnabledByTag(tag)) {
            listOf(
                MaxInterstitialAdConfig(
                    AdRemoteConfig.getConfig("max_ad_id_interstitial"),
                    loadImmediately = true,
                    preLoad = true
                )
            )
        } else {
            listOf(
                AdmobInterstitialAdConfig(
                    AdRemoteConfig.getConfig("admob_ad_id_half_progress"),
                    loadImmediately = true,
                    preLoad = true
                )
            )
        }
        AdSpace(tag, adConfigs, AdSpaceMode(0), 7)
    }

    val interAdSpace: AdSpace by lazy {
        val tag = "unlock_color"
        val adConfigs = if (AdRemoteConfig.isMaxEnabledByTag(tag)) {
            listOf(
                MaxInterstitialAdConfig(
                    AdRemoteConfig.getConfig("max_ad_id_interstitial"),
                    loadImmediately = true,
                    preLoad = true
                )
            )
        } else {
            listOf(
                AdmobInterstitialAdConfig(
                    AdRemoteConfig.getConfig("admob_ad_id_continue"),
                    loadImmediately = true,
                    preLoad = true
                )
            )
        }
        AdSpace(tag, adConfigs, AdSpaceMode(0), 7)
    }
}
