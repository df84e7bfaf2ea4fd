package com.game.paint.data

/**
 * A detail screen the host can ask to close, e.g. on back press.
 */
interface DataModel {
    fun close()
}
