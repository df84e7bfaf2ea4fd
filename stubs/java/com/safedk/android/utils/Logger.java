// Stand-in for SafeDK's com.safedk.android.utils.Logger (instrumentation log of the SafeDK SDK,
// not served). Only the member the app calls; it writes to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static int d(String message) {
        return Log.d("SafeDK", message);
    }
}
