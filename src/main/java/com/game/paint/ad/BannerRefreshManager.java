/*
 * Drives a repeating refresh on the main thread. start posts refreshRunnable after
 * refreshIntervalSec, each run calls the listener's onRefresh and then reposts itself, and stop
 * removes pending posts to end the loop. Every run shares the same handler and listener; the
 * listener may be null, in which case runs only reschedule.
 */
package com.game.paint.ad;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.Nullable;

import com.game.paint.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class BannerRefreshManager {
    @NotNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    @NotNull
    public final String logTag = "PaintBannerAdManager";
    @Nullable
    public RefreshListener listener;
    @NotNull
    public final Runnable refreshRunnable = () -> refreshRunnable$lambda$0(this);
    public final long refreshIntervalSec;

    public interface RefreshListener {
        void onRefresh();
    }

    public BannerRefreshManager(long refreshIntervalSec) {
        this.refreshIntervalSec = refreshIntervalSec;
    }

    /**
     * Reposting happens even with no listener, so the cycle continues until stop is called.
     */
    public static final void refreshRunnable$lambda$0(BannerRefreshManager bannerRefreshManager) {
        LogUtils.logDebug(bannerRefreshManager.logTag, "update");
        RefreshListener refreshListener = bannerRefreshManager.listener;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        bannerRefreshManager.scheduleNext();
    }

    @NotNull
    public final Handler getHandler() {
        return this.handler;
    }

    @Nullable
    public final RefreshListener getListener() {
        return this.listener;
    }

    public final void start() {
        LogUtils.logDebug(this.logTag, "notifyStart");
        scheduleNext();
    }

    public final void stop() {
        LogUtils.logDebug(this.logTag, "notifyStop");
        // Removes all pending posts of this runnable, including duplicates queued by repeated
        // start calls.
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    public final void scheduleNext() {
        LogUtils.logDebug(this.logTag, "scheduleNext refreshIntervalSec=" + this.refreshIntervalSec);
        // Seconds become milliseconds, so 30 gives a 30000 ms delay; 0 posts with no delay.
        this.handler.postDelayed(this.refreshRunnable, TimeUnit.SECONDS.toMillis(this.refreshIntervalSec));
    }

    public final void setListener(@Nullable RefreshListener refreshListener) {
        this.listener = refreshListener;
    }
}
