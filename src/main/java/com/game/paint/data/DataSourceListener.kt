package com.game.paint.data

/**
 * A host told which data model is showing; null when it goes away.
 */
interface DataSourceListener {
    fun setDataModel(model: DataModel?)
}
