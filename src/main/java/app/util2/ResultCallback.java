/*
 * Receives a single non-null string result from an operation.
 */
package app.util2;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onResult(@NotNull String result);
}
