// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeCompat (library not served).
// cancelAdapt puts the system display density back on the given Resources, undoing any
// screen-width adaptation; this app adapts nothing, so it keeps the system values.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void cancelAdapt(Resources resources) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
