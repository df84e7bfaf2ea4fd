/*
 * Supplies fixed ad settings as JSON text through the AdConfigSource getters: one reward, three
 * interstitial and one banner configuration. The constructor assigns all five final strings, and
 * each getter hands back its field unchanged. The reward and interstitial documents share one
 * shape, an ad_display_config array of two entries split at start_time "24". The banner document
 * instead holds an effect block of styling values and an ads list.
 */
package com.game.paint.ad;

import adconfig.AdConfigSource;
import annotations.NonNull;

public final class AdConfigs implements AdConfigSource {
    @NonNull
    public final String rewardConfig;
    @NonNull
    public final String interConfig;

    public AdConfigs() {
        super();
        // The two reward entries differ only in their window and ad_frequency: 3 for the entry
        // from "0" to "24", and 2 for the one from "24" to "*".
        this.rewardConfig = "{\n" +
                "  \"ad_display_config\": [\n" +
                "    {\n" +
                "      \"start_time\": \"0\",\n" +
                "      \"end_time\": \"24\",\n" +
                "      \"ad_display_switch\": true,\n" +
                "      \"ad_type\": \"max_reward_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_REWARD_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 3\n" +
                "    },\n" +
                "    {\n" +
                "      \"start_time\": \"24\",\n" +
                "      \"end_time\": \"*\",\n" +
                "      \"ad_display_switch\": true,\n" +
                "      \"ad_type\": \"max_reward_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_REWARD_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 2\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // Both interstitial entries are switched on with ad_frequency 1, so the two entries differ
        // only in start_time and end_time.
        this.interConfig = "{\n" +
                "  \"ad_display_config\": [\n" +
                "    {\n" +
                "      \"start_time\": \"0\",\n" +
                "      \"end_time\": \"24\",\n" +
                "      \"ad_display_switch\": true,\n" +
                "      \"ad_type\": \"max_inter_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"start_time\": \"24\",\n" +
                "      \"end_time\": \"*\",\n" +
                "      \"ad_display_switch\": true,\n" +
                "      \"ad_type\": \"max_inter_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 1\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // Unlike interConfig, the first entry has ad_display_switch false and the second raises
        // ad_frequency to 2.
        this.interSwitchOffConfig = "{\n" +
                "  \"ad_display_config\": [\n" +
                "    {\n" +
                "      \"start_time\": \"0\",\n" +
                "      \"end_time\": \"24\",\n" +
                "      \"ad_display_switch\": false,\n" +
                "      \"ad_type\": \"max_inter_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"start_time\": \"24\",\n" +
                "      \"end_time\": \"*\",\n" +
                "      \"ad_display_switch\": true,\n" +
                "      \"ad_type\": \"max_inter_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 2\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // This text matches interSwitchOffConfig character for character; editing one does not
        // change the other, so keep both in step where they must agree.
        this.interRetryConfig = "{\n" +
                "  \"ad_display_config\": [\n" +
                "    {\n" +
                "      \"start_time\": \"0\",\n" +
                "      \"end_time\": \"24\",\n" +
                "      \"ad_display_switch\": false,\n" +
                "      \"ad_type\": \"max_inter_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 1\n" +
                "    },\n" +
                "    {\n" +
                "      \"start_time\": \"24\",\n" +
                "      \"end_time\": \"*\",\n" +
                "      \"ad_display_switch\": true,\n" +
                "      \"ad_type\": \"max_inter_ad\",\n" +
                "      \"ad_id\": \"YOUR_MAX_INTER_AD_UNIT_ID\",\n" +
                "      \"ad_frequency\": 2\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // The banner settings use a different layout: colors are eight-digit hex strings after
        // "#", btn_radius and version are numbers, and the ads array has one entry keyed by type
        // and id rather than ad_type and ad_id.
        this.bannerConfig = "{\n" +
                "  \"effect\": {\n" +
                "    \"heartbeat\": 0,\n" +
                "    \"flash\": false,\n" +
                "    \"btn_shape\": \"rect\",\n" +
                "    \"btn_color\": \"#FFDB5134\",\n" +
                "    \"btn_radius\": 18,\n" +
                "    \"bg_color\": \"#FFFFFFFF\",\n" +
                "    \"title_color\": \"#FFDB5134\",\n" +
                "    \"desc_color\": \"#FFDB5134\",\n" +
                "    \"border_color\": \"#FFD9D9D9\",\n" +
                "    \"version\": 2\n" +
                "  },\n" +
                "  \"ads\": [\n" +
                "    {\n" +
                "      \"type\": \"max_banner_ad\",\n" +
                "      \"id\": \"YOUR_MAX_BANNER_AD_UNIT_ID\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    @Override
    public @NonNull
    String getInterConfig() {
        // Returns the same String instance on every call; nothing here parses or checks the JSON,
        // so a malformed edit only shows up where the text is read.
        return interConfig;
    }

    @Override
    public @NonNull
    String getBannerConfig() {
        return bannerConfig;
    }

    @Override
    public @NonNull
    String getRewardConfig() {
        return rewardConfig;
    }

    @Override
    public @NonNull
    String getInterSwitchOffConfig() {
        return interSwitchOffConfig;
    }

    @Override
    public @NonNull
    String getInterRetryConfig() {
        return interRetryConfig;
    }

    /**
     * Declared after the getters yet still assigned in the constructor; Java lets a final field be
     * set there no matter where the field is written in the class.
     */
    @NonNull
    public final String interSwitchOffConfig;
    @NonNull
    public final String interRetryConfig;
    @NonNull
    public final String bannerConfig;
}
