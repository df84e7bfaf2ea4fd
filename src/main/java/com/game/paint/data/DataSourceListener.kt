package com.game.paint.data

/**
 * A host told which DataModel it shows; null when the model goes away.
 */
interface DataSourceListener {
    fun setDataModel(model: DataModel?)
}
