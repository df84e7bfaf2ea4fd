/*
 * Adds a click handler to a View that skips taps while the view is marked non-clickable after a
 * recent click.
 */
package com.game.paint.utils

import android.view.View
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun View.onClick(delay: Long = 200L, click: (View) -> Unit) {
    this.setOnClickListener { view ->
        if (!this.isClickable) return@setOnClickListener
        click.invoke(this)
        // A delay of zero or less leaves the view clickable, so every tap runs click.
        if (delay > 0) {
            // Block repeated clicks until the delay has passed
            isClickable = false
            MainScope().launch {
                delay(delay)
                isClickable = true
            }
        }
    }
}
