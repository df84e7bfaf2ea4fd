/*
 * Background and foreground callbacks; DefaultImpls supplies an empty onBackground that
 * implementations may delegate to.
 */
package com.game.paint.activity.fragment;

import org.jetbrains.annotations.NotNull;

public interface AppStateListener {
    final class DefaultImpls {
        public static void onBackground(@NotNull AppStateListener appStateListener) {
        }
    }

    void onBackground();

    void onForeground();
}
