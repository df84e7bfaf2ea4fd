/*
 * Receives a ready ad view with its placement, type and refresh flag, plus loading-view visibility
 * changes.
 */
package com.game.paint.ad;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface AdContainerListener {
    void onAdViewReady(@NotNull View view, @NotNull String placement, @NotNull AdType adType, boolean isRefresh);

    void setLoadingViewVisibility(int visibility);
}
