package com.game.paint.ad;

import ad.control.AdSpace;

import annotation.Nullable2;

public interface AdLoadListener {
    void onAdLoaded(@Nullable2 AdSpace adSpace);
}
