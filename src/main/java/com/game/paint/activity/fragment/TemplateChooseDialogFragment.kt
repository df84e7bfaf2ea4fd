/*
 * Dialog base that reports template choices to a listener, with a factory that builds
 * non-cancelable instances and a style key that subclasses can override.
 */
package com.game.paint.activity.fragment

import android.content.Context
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.data.PaintingTaskBrief

open class TemplateChooseDialogFragment : DialogStyleFragment() {

    interface TemplateSelectListener {
        fun onTemplateChosen(task: PaintingTaskBrief, fromRepaintFlow: Boolean)
        fun onSelectionCleared(fromRepaintFlow: Boolean)
    }

    var listener: TemplateSelectListener? = null

    companion object TemplateChooseFactory {
        fun newInstance(task: PaintingTaskBrief): TemplateChooseDialogFragment {
            // Because it is non-cancelable, neither the back button nor a tap outside closes the
            // dialog.
            return TemplateChooseDialogFragment().apply { isCancelable = false }
        }

        fun isAvailable(context: Context): Boolean = true
    }

    open fun getStyleKey(): String = ""
}
