/*
 * Holds a single public string constant, TAG_AD, for shared reference.
 */
package com.game.paint.ad;

import org.jetbrains.annotations.NotNull;

public final class AdTags {
    @NotNull
    public static final String TAG_AD = "tag_ad";
}
