/*
 * Wraps a message in a font tag with a fixed color and parses it with Html.fromHtml, returning
 * null for null input. randomInt creates a new Random on each call.
 */
package app.bubble;

import android.text.Html;

import androidx.annotation.Nullable;

import java.util.Random;

public final class HtmlFormatter {
    public static final HtmlFormatter INSTANCE = new HtmlFormatter();

    public final int randomInt() {
        return new Random().nextInt();
    }

    @Nullable
    public final CharSequence formatHtml(@Nullable String msg) {
        if (msg != null) {
            return Html.fromHtml("<font color='#3D3D3D'>" + msg + "</font>");
        }
        return null;
    }

}
