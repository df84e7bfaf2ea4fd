/*
 * Contract for a banner that its host drives through lifecycle calls (onActivated, onDeactivated,
 * onDestroyView, onRefresh), display-state setters and back-press handling, with DefaultImpls
 * holding static fallbacks to delegate to.
 */
package com.game.paint.activity.fragment;

import org.jetbrains.annotations.NotNull;

public interface BannerControl {

    final class DefaultImpls {
        /**
         * The fallback always reports not ready, and the other fallbacks do nothing.
         * handleBackPress, setEnabledState and setLoading have no fallback.
         */
        public static boolean isReady(@NotNull BannerControl bannerControl) {
            return false;
        }

        public static void setVisible(@NotNull BannerControl bannerControl, boolean visible) {
        }

        public static void onActivated(@NotNull BannerControl bannerControl) {
        }

        public static void onDeactivated(@NotNull BannerControl bannerControl) {
        }

        public static void onDestroyView(@NotNull BannerControl bannerControl) {
        }

        public static void onRefresh(@NotNull BannerControl bannerControl) {
        }
    }

    boolean handleBackPress(boolean force);

    boolean isReady();

    void onActivated();

    void onDeactivated();

    void onDestroyView();

    void onRefresh();

    void setEnabledState(boolean enabled);

    void setLoading(boolean loading);

    void setVisible(boolean visible);
}
