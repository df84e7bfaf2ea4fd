/*
 * Declares one callback that receives a non-null event name and an optional Android Bundle.
 */
package analytics2;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public interface EventListener {

    void onEvent(@NotNull String eventName, @Nullable Bundle bundle);
}
