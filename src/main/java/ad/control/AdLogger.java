/*
 * Declares the sink for ad diagnostics: state changes and messages for an ad space or one of its
 * ad units, a per-space count, exceptions, and a lookup of a space's index. The nested helpers
 * fill in the message argument when a caller omits it.
 */
package ad.control;

import org.jetbrains.annotations.Nullable;

import com.library.ad_system.State;

import org.jetbrains.annotations.NotNull;

public interface AdLogger {
    void logAdSpaceStates(@NotNull String adSpace, @NotNull State state, @Nullable String message);

    void logAdSpaceCount(@NotNull String adSpace, int count);

    void logAdSpaceMessage(@NotNull String adSpace, @NotNull String message);

    int getAdSpaceIndex(@NotNull String adSpace);

    void logAdUnitStates(@NotNull String adSpace, @NotNull String adUnit, @NotNull State state, @Nullable String message);
    void logException(@NotNull Throwable throwable);

    final class DefaultImpls {
        public static /* synthetic */ void logAdSpaceStates$default(AdLogger adLogger, String adSpace, State state, String message, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logAdSpaceStates");
            }
            // Bit 4 marks the message as omitted, so mask 4 logs the state with a null message.
            adLogger.logAdSpaceStates(adSpace, state, (mask & 4) != 0 ? null : message);
        }

        public static /* synthetic */ void logAdUnitStates$default(AdLogger adLogger, String adSpace, String adUnit, State state, String message, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logAdUnitStates");
            }
            // Here the message is the fourth argument, so its flag is bit 8; without that bit the
            // passed message is kept.
            adLogger.logAdUnitStates(adSpace, adUnit, state, (mask & 8) != 0 ? null : message);
        }
    }
}
