/*
 * Answers feature-availability checks; isAllowed returns false for every id.
 */
package com.game.paint.utils

object FeatureFlags {
    fun isAllowed(id: String): Boolean {
        return false
    }
}
