/*
 * Static factory that turns a Typeface into a TypefaceSpan for styling text ranges.
 */
package com.game.paint.activity.fragment;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {
    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
