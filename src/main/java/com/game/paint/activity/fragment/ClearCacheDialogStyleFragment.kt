/*
 * Shows the clear-cache layout; createInstance turns off isCancelable so back presses and outside
 * taps do not dismiss it.
 */
package com.game.paint.activity.fragment

import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.paint.by.number.coloring.book.R

class ClearCacheDialogStyleFragment : DialogStyleFragment() {

    override fun getLayoutResId() = R.layout.dialog_settings_clear_cache

    companion object {
        fun createInstance(): ClearCacheDialogStyleFragment {
            return ClearCacheDialogStyleFragment().apply {
                isCancelable = false
            }
        }
    }
}
