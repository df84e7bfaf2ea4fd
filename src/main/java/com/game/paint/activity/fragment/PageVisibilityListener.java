/*
 * Callbacks for a page being entered and being exited.
 */
package com.game.paint.activity.fragment;

public interface PageVisibilityListener {
    void onEnter();

    void onExit();
}
