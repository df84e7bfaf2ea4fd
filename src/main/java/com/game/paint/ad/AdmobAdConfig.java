/*
 * Supplies fixed JSON strings for ad and reward settings through the AdConfigSource getters. Each
 * getter returns one field unchanged, except getRewardAdUnits and getInterAdUnits, which delegate
 * to AdConfigSource.DefaultImpls. Most display configs share one shape: an ad_display_config array
 * of two entries, covering start_time "0" to end_time "24" and "24" to "*", each with a switch, an
 * ad type, an ad id and ad_frequency. Field names do not match getter names, so check which getter
 * returns a field before editing its value.
 */
package com.game.paint.ad;

import com.game.paint.config.AdConfigSource;

import org.jetbrains.annotations.NotNull;

public final class AdmobAdConfig implements AdConfigSource {
    /**
     * Returned by getExtraInterAdConfig, not getInterAdConfig; ad_frequency is 3 in the first
     * window and 2 in the open-ended one.
     */
    @NotNull
    public final String admobInterAdConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_inter_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/1033173712\",\n      \"ad_frequency\": 3\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_inter_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/1033173712\",\n      \"ad_frequency\": 2\n    }\n  ]\n}";
    /**
     * Returned by getRewardAdConfig; the same as admobRewardSwitchConfig except that each entry
     * adds interval_seconds 18.
     */
    @NotNull
    public final String admobRewardAdConfig = "{\n    \"ad_display_config\": [\n        {\n            \"start_time\": \"0\",\n            \"end_time\": \"24\",\n            \"ad_display_switch\": true,\n            \"ad_type\": \"admob_reward_ad\",\n            \"ad_id\": \"ca-app-pub-3940256099942544/5224354917\",\n            \"ad_frequency\": 3,\n            \"interval_seconds\": 18\n        },\n        {\n            \"start_time\": \"24\",\n            \"end_time\": \"*\",\n            \"ad_display_switch\": true,\n            \"ad_type\": \"admob_reward_ad\",\n            \"ad_id\": \"ca-app-pub-3940256099942544/5224354917\",\n            \"ad_frequency\": 2,\n            \"interval_seconds\": 18\n        }\n    ]\n}";
    /**
     * Returned by getExtraRewardAdConfig; reward entries with ad_frequency 3, then 2, and no
     * interval_seconds key.
     */
    @NotNull
    public final String admobRewardSwitchConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_reward_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/5224354917\",\n      \"ad_frequency\": 3\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_reward_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/5224354917\",\n      \"ad_frequency\": 2\n    }\n  ]\n}";
    /**
     * Returned by getInterAdConfig; ad_frequency is 1 in both windows.
     */
    @NotNull
    public final String admobInterFrequencyConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_inter_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/1033173712\",\n      \"ad_frequency\": 1\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_inter_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/1033173712\",\n      \"ad_frequency\": 1\n    }\n  ]\n}";
    /**
     * Returned by getAltInterAdConfig; its entries carry ad_type max_inter_ad rather than an admob
     * type, with ad_frequency 2, then 1.
     */
    @NotNull
    public final String maxInterFrequencyConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID_2\",\n      \"ad_frequency\": 2\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"max_inter_ad\",\n      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID_2\",\n      \"ad_frequency\": 1\n    }\n  ]\n}";
    /**
     * Returned by getMinStayInterAdConfig; the first window has ad_display_switch false and
     * ad_frequency 1, the second has true and 2, and both have min_stay_seconds 9.
     */
    @NotNull
    public final String admobInterMinStayConfig = "{\n  \"ad_display_config\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"ad_display_switch\": false,\n      \"ad_type\": \"admob_inter_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/1033173712\",\n      \"ad_frequency\": 1,\n      \"min_stay_seconds\": 9\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"ad_display_switch\": true,\n      \"ad_type\": \"admob_inter_ad\",\n      \"ad_id\": \"ca-app-pub-3940256099942544/1033173712\",\n      \"ad_frequency\": 2,\n      \"min_stay_seconds\": 9\n    }\n  ]\n}";
    /**
     * Returned by getProgressRewardConfig; a progress_reward array rather than ad_display_config.
     * It is disabled in the first window with hint_reward_count 1 and enabled in the second with
     * 3, with display_progress 60 in both. Its content matches MaxAdConfig.progressRewardConfig.
     */
    @NotNull
    public final String progressRewardConfigAlt = "{\n  \"progress_reward\": [\n    {\n      \"start_time\": \"0\",\n      \"end_time\": \"24\",\n      \"enabled\": false,\n      \"display_progress\": 60,\n      \"hint_reward_count\": 1\n    },\n    {\n      \"start_time\": \"24\",\n      \"end_time\": \"*\",\n      \"enabled\": true,\n      \"display_progress\":60,\n      \"hint_reward_count\": 3\n    }\n  ]\n}";
    /**
     * Returned by getNativeAdConfig; a single-line object whose effect block sets the colors,
     * btn_shape rect with btn_radius 18, heartbeat 0, flash false and version 2, and whose ads
     * array holds one admob_native_ad entry.
     */
    @NotNull
    public final String admobNativeConfig = "{\"effect\":{\"heartbeat\":0,\"flash\":false,\"btn_shape\":\"rect\",\"btn_color\":\"#FFDB5134\",\"btn_radius\":18,\"bg_color\":\"#FFFFFFFF\",\"title_color\":\"#FFDB5134\",\"desc_color\":\"#FFDB5134\",\"border_color\":\"#FFD9D9D9\",\"version\":2},\"ads\":[{\"type\":\"admob_native_ad\",\"id\":\"ca-app-pub-3940256099942544/2247696110\"}]}";

    @Override
    @NotNull
    public String getInterAdConfig() {
        return this.admobInterFrequencyConfig;
    }

    @Override
    @NotNull
    public String getNativeAdConfig() {
        return this.admobNativeConfig;
    }

    @Override
    @NotNull
    public String getExtraRewardAdConfig() {
        return this.admobRewardSwitchConfig;
    }

    @Override
    @NotNull
    public String getProgressRewardConfig() {
        return this.progressRewardConfigAlt;
    }

    @Override
    @NotNull
    public String getRewardAdConfig() {
        return this.admobRewardAdConfig;
    }

    @Override
    @NotNull
    public String getExtraInterAdConfig() {
        return this.admobInterAdConfig;
    }

    /**
     * This class has no string of its own for ad units; the result comes from the interface
     * default helper, as with getInterAdUnits.
     */
    @Override
    @NotNull
    public String getRewardAdUnits() {
        return AdConfigSource.DefaultImpls.getRewardAdUnits(this);
    }

    @Override
    @NotNull
    public String getInterAdUnits() {
        return AdConfigSource.DefaultImpls.getInterAdUnits(this);
    }

    @Override
    @NotNull
    public String getAltInterAdConfig() {
        return this.maxInterFrequencyConfig;
    }

    @Override
    @NotNull
    public String getMinStayInterAdConfig() {
        return this.admobInterMinStayConfig;
    }
}
