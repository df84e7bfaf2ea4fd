/*
 * Single callback fired with the loaded AdSpace, which may be null.
 */
package com.game.paint.ad;

import ad.control.AdSpace;

import org.jetbrains.annotations.Nullable;

public interface AdLoadListener {
    void onAdLoaded(@Nullable AdSpace adSpace);
}
