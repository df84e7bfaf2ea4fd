package com.game.paint.activity.fragment

/**
 * Told when the remove-watermark prompt's watch button is tapped.
 */
interface RemoveWatermarkListener {
    fun onPositiveBtnClick()
}
