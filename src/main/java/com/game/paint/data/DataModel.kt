package com.game.paint.data

/**
 * A screen's content that its host can close, e.g. the picture detail inside TaskDetailActivity.
 */
interface DataModel {
    fun close()
}
