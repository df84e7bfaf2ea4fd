/*
 * Holds one process-wide AdLogger and an on/off flag in static fields, so any code can install,
 * read or toggle them through the static accessors; nothing here ties the flag to the listener.
 */
package ad.control;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

public final class AdListenerHolder {

    @NotNull
    public static final AdListenerHolder INSTANCE = new AdListenerHolder();

    @Nullable
    public static AdLogger adListener;
    public static boolean enabled;

    @Nullable
    public static AdLogger getAdListener() {
        return adListener;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setAdListener(@Nullable AdLogger adLogger) {
        adListener = adLogger;
    }

    public static void setEnabled(boolean enabled) {
        AdListenerHolder.enabled = enabled;
    }
}
