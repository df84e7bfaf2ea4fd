package com.game.paint.view

import androidx.annotation.ColorInt

/**
 * One palette entry: the colour group's id (its number on the picture), the colour it is shown in,
 * and whether it is locked behind a reward.
 */
data class ColorItem(val groupId: Int, @ColorInt val color: Int, val locked: Boolean) {
    /** The palette lists the colours by their number. */
    val order: Int
        get() = groupId
}
