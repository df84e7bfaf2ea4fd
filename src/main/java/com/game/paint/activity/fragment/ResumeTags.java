/*
 * Holds a single public string constant, TAG_RESUME, shared as a fixed value.
 */
package com.game.paint.activity.fragment;

import org.jetbrains.annotations.NotNull;

public final class ResumeTags {
    @NotNull
    public static final String TAG_RESUME = "tag_resume";
}
