/*
 * isEnabled returns a private companion flag that starts false and that no member of this class
 * sets.
 */
package app.core

class FeatureFlags {

    companion object {
        private var enabled = false

        fun isEnabled(): Boolean {
            return enabled
        }
    }
}
