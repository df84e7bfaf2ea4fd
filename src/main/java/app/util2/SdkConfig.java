/*
 * Holds app-wide settings in one shared mutable instance reached through getInstance: server base
 * URL, app key, extra request parameters, screen colors and texts, activity classes, theme and
 * excluded ids, legal links and limits. Setters return this so configuration can be chained in one
 * expression, and getters hand back the stored values. HttpClient2 and PushRegistrationTask read
 * the app key, base URL and extra parameters from here when they build requests, so those must be
 * set before such calls. Nullable Integer fields stay null until set, meaning not configured.
 */
package app.util2;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import analytics.AnalyticsLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SdkConfig {
    /**
     * getInstance returns whatever this field holds, so every reader shares the same settings.
     */
    public static SdkConfig INSTANCE = new SdkConfig();
    public String appKey = "";
    public String baseUrl = "";
    public int environment = 0;
    /**
     * Colors are boxed so null can mean no color was configured, distinct from a color value of 0.
     */
    public Integer toolbarColor = null;
    public Integer backgroundColor = null;
    public Integer textColor = null;
    public int iconRes = 0;
    public String title = "";
    public String subtitle = "";
    public Class<? extends Activity> mainActivity = null;
    public Class<? extends Activity> splashActivity = null;
    public Class<? extends Activity> settingsActivity = null;
    public int[] themeIds = new int[0];
    public String privacyUrl = "";
    public String termsUrl = "";
    /**
     * Null until setTimeoutMs or setLimit is called; unboxing the getter result into an int before
     * then throws NullPointerException.
     */
    public Integer timeoutMs = null;
    public Boolean isEnabled = Boolean.FALSE;
    public Integer limit = null;
    /**
     * Holds ids as a set, so repeats collapse and membership checks do not depend on order.
     */
    public HashSet<Integer> excludedIds = new HashSet<>();
    public Uri landingUri = null;
    public HashMap<String, String> extraParams = new HashMap<>();
    public boolean showIntro = false;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public SdkConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public SdkConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SdkConfig setTextColor(@ColorInt Integer textColor) {
        this.textColor = textColor;
        return this;
    }

    public SdkConfig setToolbarColor(@ColorInt Integer toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public SdkConfig setBackgroundColor(@ColorInt Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SdkConfig setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public SdkConfig setSettingsActivity(Class<? extends Activity> settingsActivity) {
        this.settingsActivity = settingsActivity;
        return this;
    }

    public SdkConfig setExcludedIds(int[] excludedIds) {
        // Replaces rather than adds: earlier ids are cleared first, and an input of {3, 3, 5}
        // leaves the set {3, 5}; a null array throws NullPointerException at the loop.
        this.excludedIds.clear();
        for (int id : excludedIds) {
            this.excludedIds.add(id);
        }
        return this;
    }

    public SdkConfig setLandingUri(Uri landingUri) {
        this.landingUri = landingUri;
        return this;
    }

    public SdkConfig setMainActivity(Class<? extends Activity> mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    public SdkConfig setSplashActivity(Class<? extends Activity> splashActivity) {
        this.splashActivity = splashActivity;
        return this;
    }

    public SdkConfig setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SdkConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SdkConfig setShowIntro(boolean i) {
        this.showIntro = i;
        return this;
    }

    public SdkConfig setTimeoutMs(int timeoutInMs) {
        this.timeoutMs = timeoutInMs;
        return this;
    }

    public SdkConfig addAnalyticsListener(AnalyticsLogger.AnalyticsListener listener) {
        // The listener is registered on the AnalyticsLogger singleton directly and is not kept in
        // this config.
        AnalyticsLogger.getInstance().addListener(listener);
        return this;
    }

    public SdkConfig setThemeIds(int[] themeIds) {
        // Stores the caller's array itself, so later changes to that array show through
        // getThemeIds.
        this.themeIds = themeIds;
        return this;
    }

    public SdkConfig setLegalUrls(String privacyUrl, String termsUrl) {
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
        return this;
    }

    public SdkConfig setEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
        return this;
    }

    public SdkConfig setEnvironment(int environment) {
        this.environment = environment;
        return this;
    }

    public SdkConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Hands out the live map, so changes made by a caller affect every later request URL.
     */
    @Nullable
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public SdkConfig setExtraParams(HashMap<String, String> map) {
        // Copies entries into the existing map, so later changes to the caller's map have no
        // effect; null simply empties it.
        this.extraParams.clear();
        if (map != null) {
            this.extraParams.putAll(map);
        }
        return this;
    }

    /**
     * Returns 0 regardless of configuration.
     */
    public int getDefaultFlags() {
        return 0;
    }

    public Integer getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getEnvironment() {
        return this.environment;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    /**
     * Reads the same field as getBackgroundColor.
     */
    public Integer getBackgroundColorValue() {
        return this.backgroundColor;
    }

    public int[] getThemeIds() {
        return this.themeIds;
    }

    public String getTermsUrl() {
        return this.termsUrl;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public Class<? extends Activity> getMainActivity() {
        return this.mainActivity;
    }

    /**
     * Same field as getMainActivity.
     */
    public Class<? extends Activity> getMainActivityCLass() {
        return this.mainActivity;
    }

    public String getMainActivityName() {
        // Yields "" rather than null when no main activity class was set, so callers can compare
        // names without a null check.
        return this.mainActivity == null ? "" : this.mainActivity.getName();
    }

    public Class<? extends Activity> getSplashActivityCLass() {
        return this.splashActivity;
    }

    public String getSplashActivityName() {
        return this.splashActivity == null ? "" : this.splashActivity.getName();
    }

    public String getTitle() {
        return this.title;
    }

    @Nullable
    public Integer getTimeoutMs() {
        return this.timeoutMs;
    }

    @Nullable
    public Integer getLimit() {
        return this.limit;
    }

    @Nullable
    public Uri getLandingUri() {
        return this.landingUri;
    }

    public Class<? extends Activity> getSettingsActivity() {
        return this.settingsActivity;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Integer getTextColor() {
        return this.textColor;
    }

    /**
     * Returns the live set, so a caller's additions or removals change the configuration.
     */
    public Set<Integer> getExcludedIds() {
        return this.excludedIds;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public boolean isShowIntro() {
        return this.showIntro;
    }

    /**
     * May return null if setEnabled was given null, although the field starts as FALSE.
     */
    public Boolean getEnabled() {
        return this.isEnabled;
    }
}
