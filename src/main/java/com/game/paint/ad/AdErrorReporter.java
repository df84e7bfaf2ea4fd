/*
 * Reports an ad-related exception three ways: a stack trace to standard error, CrashReporter, and
 * an analytics event named by the caller that carries the message and a key. reportError only
 * forwards to reportErrorToAnalytics.
 */
package com.game.paint.ad;

import android.os.Bundle;

import analytics2.CrashReporter;

import com.game.paint.tracking.EventTracker;

import kotlin.Unit;

public final class AdErrorReporter {
    public static final void reportError(Exception exception, String eventName, String key) {
        reportErrorToAnalytics(exception, eventName, key);
    }

    public static final void reportErrorToAnalytics(Exception exception, String eventName, String key) {
        exception.printStackTrace();
        CrashReporter.INSTANCE.reportException(exception);
        String message = exception.getMessage();
        EventTracker.EventReporter eventReporter = EventTracker.EventReporter.INSTANCE;
        Bundle bundle = new Bundle();
        // getMessage can return null, and the bundle then holds null under "m".
        bundle.putString("m", message);
        bundle.putString("k", key);
        Unit unit = Unit.INSTANCE;
        eventReporter.reportEventWithParams(eventName, bundle);
    }
}
