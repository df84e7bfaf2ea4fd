/*
 * Holds one lazily created shared list of name and optional Bundle pairs, and getBundles returns
 * that same mutable list on every call.
 */
package com.game.paint.config

import android.os.Bundle

class BundleBuffer {
    companion object {
        private val pendingBundles: Lazy<MutableList<Pair<String, Bundle?>>> = lazy { mutableListOf() }

        fun add(string: String, bundle: Bundle?) {
        }

        fun getBundles(): MutableList<Pair<String, Bundle?>> {
            return pendingBundles.value
        }

        fun clear() {
        }
    }
}
