/*
 * Sends push-part events out to registered listeners through one process-wide instance. Listeners
 * are added on that instance, and the static logEvent walks the same list, so an event logged
 * before any listener is added reaches no one.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event log of the push part: every event is handed to the listeners added through
 * SdkConfig.addAnalyticsListener.
 */
public class AnalyticsLogger {
    private static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    /**
     * CopyOnWriteArrayList lets a listener be added while logEvent is iterating, and each loop
     * sees the list as it was when the loop began. Adding the same listener twice delivers each
     * event to it twice.
     */
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    public interface AnalyticsListener {
        void onEvent(Context context, String category, String action, String label, Bundle params);
    }

    public static AnalyticsLogger getInstance() {
        return INSTANCE;
    }

    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public static void logEvent(Context context, String category, String action, String label, Bundle params) {
        for (AnalyticsListener listener : INSTANCE.listeners) {
            listener.onEvent(context, category, action, label, params);
        }
    }
}
