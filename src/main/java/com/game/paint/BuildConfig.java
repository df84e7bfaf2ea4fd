package com.game.paint;

/**
 * Build-time switches of this flavour (no build generator here). Where callers name one switch
 * twice, the second name reads the first.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final boolean AD_SDK_ENABLED = true;
    public static final boolean ad_enable = AD_SDK_ENABLED;
    public static final boolean MAX_AD_DISABLED = false;
    public static final boolean CONTENT_IS_ADMOB = true;
    public static final boolean FIREBASE_ENABLED = true;
    public static final boolean enableSingular = false;
    /** reward dialog: hide the ad part (C) and the banner part (C or P) */
    public static final boolean C = false;
    public static final boolean P = false;
    /** ad revenue events */
    public static final boolean S = true;
    /** release build: no suffix on the version name */
    public static final boolean p = true;
    public static final boolean X = false;

    public static final boolean ENABLE_MUSIC = true;
    public static final boolean vibrateDefaultValue = true;
    public static final boolean paintAnimEffect = true;
    public static final boolean doubleHints = true;
    public static final boolean SHOW_PAINT_GUIDE = true;
    public static final boolean enableHintGuide = true;
    public static final boolean COLOR_PRICE_ENABLED = false;
    public static final boolean USE_LOCAL_PROPS_ICON = true;
    public static final boolean enableNewEventTab = false;
    public static final boolean enableAdTicket = false;

    public static final boolean ENABLE_BUCKET = true;
    public static final boolean enableBucket = ENABLE_BUCKET;
    public static final boolean ENABLE_EVENT_PROPS = true;
    public static final boolean enableEventProps = ENABLE_EVENT_PROPS;
    public static final boolean USE_LOCAL_EVENT_PROPS = true;
    public static final boolean useLocalEventProps = USE_LOCAL_EVENT_PROPS;
    public static final boolean ENABLE_MOVE_TO_TASK = true;
    public static final boolean MOVE_TO_TASK_ENABLED = ENABLE_MOVE_TO_TASK;
    public static final boolean enableDeepLink = true;
    public static final boolean enableModule = true;
    public static final boolean showAdapterLoading = false;
    public static final boolean DAILY_ENABLED = true;
    public static final boolean MINDFUL_MESSAGES_ENABLED = true;
    public static final boolean LINE_HEIGHT_SPAN_ENABLED = false;

    public static final boolean SHOW_SHARE_DIALOG = true;
    public static final boolean SHOW_DOWNLOAD_DIALOG = true;
    public static final boolean SHOW_DOWNLOAD_VIDEO = true;
    public static final boolean SHOW_REMOVE_WATERMARK_DIALOG = true;
    public static final boolean RATE_US_HIDE_HAND = false;
    public static final boolean RATE_US_PRESELECT_TOP_STAR = false;

    private BuildConfig() {
    }
}
