/*
 * Holds one star's rating and texts, attached as that star view's tag.
 */
package com.game.paint.rateus;

import androidx.annotation.Nullable;

public class StarInfo {
    public int stars = -1;
    @Nullable
    public String title = null;
    @Nullable
    public String description = null;
}
