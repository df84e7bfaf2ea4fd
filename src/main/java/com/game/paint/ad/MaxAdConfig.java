/*
 * Supplies fixed JSON strings through the AdConfigSource getters, with ad_type values beginning
 * with max_. Eight getters each return one field unchanged, while getExtraRewardAdConfig and
 * getExtraInterAdConfig delegate to AdConfigSource.DefaultImpls. Display configs use an
 * ad_display_config array split into start_time "0" to end_time "24" and "24" to "*"; the two unit
 * fields instead list ad_units entries with network and ad_unit_id.
 */
package com.game.paint.ad;

import com.game.paint.config.AdConfigSource;

import org.jetbrains.annotations.NotNull;

public final class MaxAdConfig implements AdConfigSource {
    /**
     * Returned by getNativeAdConfig even though its ads entry has type max_banner_ad; the effect
     * block holds styling values such as colors, btn_shape rect and btn_radius 18.
     */
    @NotNull
    public final String maxBannerConfig = "{\n  \"effect\": {\n    \"heartbeat\": 0,\n    \"flash\": false,\n    \"btn_shape\": \"rect\",\n    \"btn_color\": \"#FFDB5134\",\n    \"btn_radius\": 18,\n    \"bg_color\": \"#FFFFFFFF\",\n    \"title_color\": \"#FFDB5134\",\n    \"desc_color\": \"#FFDB5134\",\n    \"border_color\": \"#FFD9D9D9\",\n    \"version\": 2\n  },\n  \"ads\": [\n    {\n      \"type\": \"max_banner_ad\",\n      \"id\": \"YOUR_MAX_BANNER_AD_UNIT_ID\"\n    }\n  ]\n}";
    /**
     * Returned by getRewardAdConfig; interval_seconds 20 appears at the top level and again in
     * each entry, with ad_frequency 3, then 2.
     */
    @NotNull
    public final String maxRewardAdConfig = "{\n  \"interval_seconds\": 20,\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_reward_ad\",\n      \"ad_id\": \"YOUR_MAX_REWARD_AD_UNIT_ID\",\n      \"ad_frequency\": 3,\n      \"interval_seconds\": 20\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_reward_ad\",\n      \"ad_id\": \"YOUR_MAX_REWARD_AD_UNIT_ID\",\n      \"ad_frequency\": 2,\n      \"interval_seconds\": 20\n    }\n  ]\n}";
    /**
     * Returned by getInterAdConfig; switched on, with ad_frequency 1 in both windows.
     */
    @NotNull
    public final String maxInterAdConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n      \"ad_frequency\": 1\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n      \"ad_frequency\": 1\n    }\n  ]\n}";
    /**
     * Returned by getProgressRewardConfig; disabled with hint_reward_count 1 in the first window
     * and enabled with 3 after it, with display_progress 60 throughout.
     */
    @NotNull
    public final String progressRewardConfig = "{\n  \"progress_reward\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"enabled\": false,\n      \"display_progress\": 60,\n      \"hint_reward_count\": 1\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"enabled\": true,\n      \"display_progress\":60,\n      \"hint_reward_count\": 3\n    }\n  ]\n}";
    /**
     * Returned by getRewardAdUnits; one ad_units entry for network max.
     */
    @NotNull
    public final String maxRewardUnits = "{\n  \"ad_units\": [\n    {\n      \"network\": \"max\",\n      \"ad_unit_id\": \"YOUR_MAX_REWARD_AD_UNIT_ID\"\n    }\n  ]\n}";
    /**
     * Returned by getInterAdUnits; one ad_units entry for network max.
     */
    @NotNull
    public final String maxInterUnits = "{\n  \"ad_units\": [\n    {\n      \"network\": \"max\",\n      \"ad_unit_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\"\n    }\n  ]\n}";
    /**
     * Returned by getAltInterAdConfig; the first window has ad_display_switch false and
     * ad_frequency 1, and the second has true with ad_frequency 2.
     */
    @NotNull
    public final String maxInterSwitchOffConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": false,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n      \"ad_frequency\": 1\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n      \"ad_frequency\": 2\n    }\n  ]\n}";
    /**
     * Returned by getMinStayInterAdConfig; the same switches and frequencies as
     * maxInterSwitchOffConfig, plus min_stay_seconds 10 in each entry.
     */
    @NotNull
    public final String maxInterMinStayConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": false,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n      \"ad_frequency\": 1,\n      \"min_stay_seconds\": 10\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n      \"ad_frequency\": 2,\n      \"min_stay_seconds\": 10\n    }\n  ]\n}";

    @Override
    @NotNull
    public String getInterAdConfig() {
        return this.maxInterAdConfig;
    }

    @Override
    @NotNull
    public String getNativeAdConfig() {
        return this.maxBannerConfig;
    }

    /**
     * No field of its own; the result comes from the interface default helper, as with
     * getExtraInterAdConfig.
     */
    @Override
    @NotNull
    public String getExtraRewardAdConfig() {
        return AdConfigSource.DefaultImpls.getExtraRewardAdConfig(this);
    }

    @Override
    @NotNull
    public String getProgressRewardConfig() {
        return this.progressRewardConfig;
    }

    @Override
    @NotNull
    public String getRewardAdConfig() {
        return this.maxRewardAdConfig;
    }

    @Override
    @NotNull
    public String getExtraInterAdConfig() {
        return AdConfigSource.DefaultImpls.getExtraInterAdConfig(this);
    }

    @Override
    @NotNull
    public String getRewardAdUnits() {
        return this.maxRewardUnits;
    }

    @Override
    @NotNull
    public String getInterAdUnits() {
        return this.maxInterUnits;
    }

    @Override
    @NotNull
    public String getAltInterAdConfig() {
        return this.maxInterSwitchOffConfig;
    }

    @Override
    @NotNull
    public String getMinStayInterAdConfig() {
        return this.maxInterMinStayConfig;
    }
}
