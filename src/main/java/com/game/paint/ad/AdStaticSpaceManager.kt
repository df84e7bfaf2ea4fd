/*
 * Builds five ad spaces lazily, each on its first access, by choosing between a MAX adapter and an
 * AdMob ad with AdIdHelper.shouldUseMaxAd(tag). Each choice is wrapped as a one-element list in an
 * AdSpace and registered with its tag. Two spaces are rewarded (hint, remove_watermark) and three
 * are interstitial (finish_painting, half_progress_painting, unlock_color). In the MAX branch,
 * spaces of the same kind share one resolved MAX id. In the AdMob branch, each space resolves its
 * own id key.
 */
package com.game.paint.ad

import ad.control.AdSpace

/**
 * Each lazy property uses Kotlin's default synchronized lazy, so its builder runs at most once
 * even when first read from several threads at the same time.
 */
object AdStaticSpaceManager {

    /** 提示广告位 */
    val hintAdSpace: AdSpace by lazy {
        // The same tag string feeds shouldUseMaxAd, the AdBundle and registerConfig, so network
        // choice, bundle and registration all stay keyed to one value.
        val tag = "hint"
        // The network is decided once, on first access; whatever shouldUseMaxAd reads later has no
        // effect on a space that is already built.
        val adConfigs = if (AdIdHelper.shouldUseMaxAd(tag)) {
            listOf(
                MaxRewardedAdapter(
                    AdIdHelper.resolveAdId("max_ad_id_reward_video"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adBundle = AdBundle(tag)
                )
            )
        } else {
            listOf(
                AdmobRewardedAd(
                    AdIdHelper.resolveAdId("admob_reward_ad_get_hint"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adConfig = AdBundle(tag)
                )
            )
        }
        // Reward spaces register as "reward" and the interstitial spaces below as "inter".
        AdSpace(adConfigs).apply { registerConfig("reward", tag) }
    }

    /** 移除水印的激励广告位 */
    val removeWatermarkAdSpace: AdSpace by lazy {
        // Unlike the other four spaces, both branches here pass autoLoad = false.
        val tag = "remove_watermark"
        val adConfigs = if (AdIdHelper.shouldUseMaxAd(tag)) {
            listOf(
                MaxRewardedAdapter(
                    AdIdHelper.resolveAdId("max_ad_id_reward_video"),
                    autoLoad = false,
                    retryOnFailure = true,
                    adBundle = AdBundle(tag)
                )
            )
        } else {
            listOf(
                AdmobRewardedAd(
                    AdIdHelper.resolveAdId("admob_reward_ad_remove_watermark"),
                    autoLoad = false,
                    retryOnFailure = true,
                    adConfig = AdBundle(tag)
                )
            )
        }
        AdSpace(adConfigs).apply { registerConfig("reward", tag) }
    }

    val finishDetailAdSpace: AdSpace by lazy {
        val tag = "finish_painting"
        val adConfigs = if (AdIdHelper.shouldUseMaxAd(tag)) {
            // The MAX interstitial id "max_ad_id_interstitial" is shared by this space,
            // halfProgressAdSpace and interAdSpace, while each AdMob branch resolves a distinct
            // key.
            listOf(
                MaxInterstitialAdapter(
                    AdIdHelper.resolveAdId("max_ad_id_interstitial"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adBundle = AdBundle(tag)
                )
            )
        } else {
            listOf(
                AdmobInterstitialAd(
                    AdIdHelper.resolveAdId("admob_ad_id_finish_detail"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adConfig = AdBundle(tag)
                )
            )
        }
        AdSpace(adConfigs).apply { registerConfig("inter", tag) }
    }

    val halfProgressAdSpace: AdSpace by lazy {
        val tag = "half_progress_painting"
        val adConfigs = if (AdIdHelper.shouldUseMaxAd(tag)) {
            listOf(
                MaxInterstitialAdapter(
                    AdIdHelper.resolveAdId("max_ad_id_interstitial"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adBundle = AdBundle(tag)
                )
            )
        } else {
            listOf(
                AdmobInterstitialAd(
                    AdIdHelper.resolveAdId("admob_ad_id_half_progress"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adConfig = AdBundle(tag)
                )
            )
        }
        AdSpace(adConfigs).apply { registerConfig("inter", tag) }
    }

    val interAdSpace: AdSpace by lazy {
        // The property is named interAdSpace, but it registers under the tag "unlock_color" and
        // its AdMob branch resolves "admob_ad_id_continue".
        val tag = "unlock_color"
        val adConfigs = if (AdIdHelper.shouldUseMaxAd(tag)) {
            listOf(
                MaxInterstitialAdapter(
                    AdIdHelper.resolveAdId("max_ad_id_interstitial"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adBundle = AdBundle(tag)
                )
            )
        } else {
            listOf(
                AdmobInterstitialAd(
                    AdIdHelper.resolveAdId("admob_ad_id_continue"),
                    autoLoad = true,
                    retryOnFailure = true,
                    adConfig = AdBundle(tag)
                )
            )
        }
        AdSpace(adConfigs).apply { registerConfig("inter", tag) }
    }
}
