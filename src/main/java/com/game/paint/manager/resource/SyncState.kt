/*
 * Pairs a sync status string, normally one of the companion constants, with the last-synced time
 * text; defaults to NONE.
 */
package com.game.paint.manager.resource

class SyncState(val state: String = NONE, val lastSyncedTimeString: String = "") {


    companion object {
        const val NONE = "NONE"
        const val SYNCING = "SYNCING"
        const val SYNCED = "SYNCED"
        const val FAILED = "FAILED"
        const val LOGGING_OUT = "LOGGING_OUT"
    }

}
