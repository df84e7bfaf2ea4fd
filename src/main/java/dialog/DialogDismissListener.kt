package dialog

import android.app.Dialog

/** Told when a DialogStyleFragment goes away. */
interface DialogDismissListener {
    fun onDismiss(dialog: Dialog?)
}
