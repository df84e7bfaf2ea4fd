/*
 * Builds a confirm dialog that back presses cannot close, with the layout given by getLayoutResId
 * and the dialog style value 1 stored under extra_dialog_style in its arguments.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.paint.by.number.coloring.book.R

class RestartConfirmDialogStyleFragment : DialogStyleFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): RestartConfirmDialogStyleFragment {
            val fragment = RestartConfirmDialogStyleFragment()
            fragment.isCancelable = false

            fragment.arguments =
                Bundle().apply { putInt("extra_dialog_style", 1) }

            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_restart_confirm
    }
}
