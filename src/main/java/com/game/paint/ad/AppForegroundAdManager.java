/*
 * Tracks an app background/foreground cycle to decide when a foreground interstitial should become
 * pending, and checks whether that ad may be shown. onAppBackgrounded records whether the top
 * resumed activity is a BaseActivity; onAppForegrounded then sets pendingShow only if that record
 * is true, and clearPendingShow resets it. All state lives in static fields reached through the
 * INSTANCE singleton.
 */
package com.game.paint.ad;

import android.app.Activity;

import adconfig.AdConfigManager;
import adspace.AdSpace;
import annotations.NonNull;
import annotations.Nullable;
import colorunlock.ColorUnlockManager;
import com.game.paint.GameApplication;
import com.game.paint.activity.BaseActivity;
import com.game.paint.utils.Logger2;

/**
 * 仅当「进入后台时栈顶为 BaseActivity」且回到前台时进入待展示状态。
 */
public final class AppForegroundAdManager {

    @NonNull
    public static final AppForegroundAdManager INSTANCE = new AppForegroundAdManager();
    @NonNull
    public static final String TAG = "AppForegroundedAdManager";

    /**
     * Stays -1 until setBackgroundTimestamp is called; nothing here reads it besides the getter.
     */
    public static long backgroundTimestamp = -1L;

    // 标记切出后台时是否停留在 BaseActivity 或其子类
    public static boolean topIsBaseActivity = false;

    // 是否处于待展示状态：切到后台 + BaseActivity -> 回到前台
    public static boolean pendingShow = false;

    public final long getBackgroundTimestamp() {
        return backgroundTimestamp;
    }

    public final boolean isPendingShow() {
        return pendingShow;
    }

    public final void clearPendingShow() {
        pendingShow = false;
    }

    public final boolean isInterstitialLoaded() {
        AdSpace adSpace = getInterstitialAd();
        return adSpace != null && adSpace.isLoaded();
    }

    @Nullable
    public final AdSpace getInterstitialAd() {
        return AdSpaceManager.INSTANCE.getInterAdSpace();
    }

    public static /* synthetic */ boolean canShowInterstitial$default(AppForegroundAdManager appForegroundAdManager, boolean freeTrialEnabled, int i, Object obj) {
        // Bit 0 of the mask marks the flag as omitted: mask 1 forces freeTrialEnabled to true
        // whatever was passed, while mask 0 keeps the passed value.
        if ((i % 2) != 0) {
            freeTrialEnabled = true;
        }
        return appForegroundAdManager.canShowInterstitial(freeTrialEnabled);
    }

    // 展示条件校验
    public final boolean canShowInterstitial(boolean freeTrialEnabled) {
        AdSpace adSpace = getInterstitialAd();
        boolean canShow = ColorUnlockManager.getInstance().canShowAds()
                && AdConfigManager.Companion.getInstance().isInterAdEnabled();
        // The ad space is looked up before the other checks; a null space, or a failing unlock or
        // config check, gives false.
        return canShow && (adSpace != null && AdSpace.canShow$default(adSpace, freeTrialEnabled, false, 2, null));
    }

    public final void onAppBackgrounded() {
        // 取前台最顶层 Activity
        Activity topActivity = GameApplication.Companion.getInstance().getTopResumedActivity();
        Logger2.d(TAG, "onAppBackgrounded topResumedActivity=" + topActivity);
        // 仅当 topResumedActivity 为 BaseActivity 或其子类时才打标记
        topIsBaseActivity = topActivity instanceof BaseActivity;
    }

    public final void setBackgroundTimestamp(long timestamp) {
        backgroundTimestamp = timestamp;
    }

    public final void onAppForegrounded() {
        Logger2.d(TAG, "onAppForegrounded");
        // 只有切的是 BaseActivity 时才进入“待展示”状态
        if (!topIsBaseActivity) {
            return;
        }
        pendingShow = true;
    }
}
