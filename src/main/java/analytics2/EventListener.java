package analytics2;

import android.os.Bundle;

import annotation.Nullable2;
import org.jetbrains.annotations.NotNull;

public interface EventListener {

    /**
     * Takes one event: eventName must not be null, while bundle may be null.
     */
    void onEvent(@NotNull String eventName, @Nullable2 Bundle bundle);
}
