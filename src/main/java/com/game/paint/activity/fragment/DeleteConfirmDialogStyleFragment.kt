/*
 * Shows the delete-confirm layout. createInstance turns off isCancelable, so back presses and
 * outside taps do not dismiss it, and stores 1 under the extra_dialog_style argument.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.paint.by.number.coloring.book.R

class DeleteConfirmDialogStyleFragment : DialogStyleFragment() {

    override fun getLayoutResId() = R.layout.dialog_delete_confirm

    companion object {
        fun createInstance(): DeleteConfirmDialogStyleFragment {
            return DeleteConfirmDialogStyleFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    this.putInt("extra_dialog_style", 1)
                }
            }
        }
    }
}
