/*
 * Callbacks for ad loading state, progress updates with an animate flag, and failure messages.
 */
package com.game.paint.ad;

import org.jetbrains.annotations.NotNull;

public interface AdStateListener {
    void onLoadingStateChanged(boolean loading);

    void onProgressChanged(int progress, boolean animate);

    void onAdFailed(@NotNull String message);
}
