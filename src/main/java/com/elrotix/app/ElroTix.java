/*
 * Gives the push part its own private preference file through a thin wrapper that reads with
 * caller-supplied defaults and writes asynchronously. Each getSharedPrefs call wraps a new Prefs
 * around the same file, so all wrappers see the same data.
 */
package com.elrotix.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.paint.utils.AppContextProvider;

/**
 * Entry of the push part: its own preferences (registration id and time).
 */
public class ElroTix {
    private static final String PREFS_NAME = "elrotix_push";

    public static Prefs getSharedPrefs() {
        return new Prefs(AppContextProvider.Companion.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static class Prefs {
        private final SharedPreferences preferences;

        Prefs(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public long getLong(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        /**
         * apply returns before the disk write, but a read right after, even through another Prefs,
         * already sees the new value in memory.
         */
        public void putLong(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
