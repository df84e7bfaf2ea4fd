/*
 * Passes whatever confirmed holds at dismissal to the optional listener; the flag must therefore
 * be set before the dialog closes.
 */
package com.game.paint.activity.fragment

import android.content.DialogInterface
import com.game.paint.activity.fragment.style.DialogStyleFragment

open class SettingsDialogStyleFragment : DialogStyleFragment() {
    var confirmed = false
    var listener: DismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onResult(confirmed)
    }

    interface DismissListener {
        fun onResult(confirmed: Boolean)
    }
}
