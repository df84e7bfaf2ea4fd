/*
 * Declares the contract for an ad source that is loaded, shown for a placement, checked for
 * readiness and released, with outcomes reported through an optional MADAdController.LoadCallback.
 */
package ad.control;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import com.lib.ad.controllers.MADAdController;

import org.jetbrains.annotations.NotNull;

public interface AdLoader {
    void load(@NotNull Context context, @Nullable MADAdController.LoadCallback loadCallback);

    void release();

    void show(@NotNull Context context, @Nullable MADAdController.LoadCallback loadCallback, @NotNull String placement);

    boolean isLoaded();

    final class DefaultImpls {
        /**
         * Applies defaults chosen by bit flags: bit 2 replaces the callback with null; a non-null
         * handler is refused with UnsupportedOperationException before load is reached.
         */
        public static /* synthetic */ void load$default(AdLoader adLoader, Context context, MADAdController.LoadCallback loadCallback, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: load");
            }
            adLoader.load(context, (mask & 2) != 0 ? null : loadCallback);
        }

        public static /* synthetic */ void show$default(AdLoader adLoader, Context context, MADAdController.LoadCallback loadCallback, String placement, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");
            }
            // Bit 2 nulls the callback and bit 4 blanks the placement, so mask 6 calls
            // show(context, null, "").
            adLoader.show(context, (mask & 2) != 0 ? null : loadCallback, (mask & 4) != 0 ? "" : placement);
        }
    }
}
