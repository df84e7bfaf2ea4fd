/*
 * Keeps a compile-time debug constant, fixed to true, on the companion.
 */
package app.core

import android.app.Application

class AppSetup {

    companion object {
        fun init(application: Application) {
        }

        const val debug = true

    }
}
