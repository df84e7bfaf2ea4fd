/*
 * Single-method contract for anything that can be told to reload.
 */
package com.game.paint.ad;

public interface Reloadable {
    void reload();
}
