/*
 * Base bottom-sheet dialog fragment that inflates the layout named by layoutResId, keeps the sheet
 * expanded and fixed in place, and wires optional negative and positive buttons to buttonCallback.
 * onCreateDialog configures the dialog, onStart sets the sheet's height and background, and
 * onViewCreated wires the buttons. On teardown, onDestroyView reports to dismissListener first,
 * and then onDestroy drops both listeners.
 */
package com.game.paint.activity.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.paint.by.number.coloring.book.R

open class AbstractBottomSheetStyleFragment : BottomSheetDialogFragment(), LayoutProvider {
    var buttonCallback: ButtonCallback? = null
    var dismissListener: DialogDismissListener? = null
    protected var positiveButton: View? = null
    protected var negativeButton: View? = null

    open fun getBottomSheetHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, so it is applied here rather than
        // in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.bottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet is neither hideable nor draggable, so the user cannot swipe it away, and it
        // stays expanded at the height of its content.
        dialog.behavior.isHideable = false
        dialog.behavior.isDraggable = false
        dialog.behavior.isFitToContents = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.window?.let {
            WindowUtils.applyEdgeToEdge(it)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (layoutResId != View.NO_ID) {
            inflater.inflate(layoutResId, container)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissListener = null
        buttonCallback = null
    }

    override fun onDestroyView() {
        // The dialog is captured before super.onDestroyView tears it down, so the listener still
        // receives this instance.
        val destroyedDialog = dialog
        super.onDestroyView()
        dismissListener?.onDismiss(destroyedDialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        // This runs in onStart, once the dialog's sheet view is in place. The height is
        // MATCH_PARENT unless a subclass overrides getBottomSheetHeight.
        dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)?.let {
            val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = getBottomSheetHeight()
            it.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no layout resource, the base view is used and no buttons are wired.
        if (layoutResId == View.NO_ID) {
            return
        }
        negativeButton = view.findViewById(R.id.dialog_negative_btn)
        negativeButton?.setOnClickListener {
            onNegativeClick(it)
        }
        positiveButton = view.findViewById(R.id.dialog_positive_btn)
        positiveButton?.setOnClickListener {
            onPositiveClick(it)
        }
    }

    private fun onNegativeClick(v: View) {
        // The callback runs before dismissal, and the sheet closes even if no callback is set.
        buttonCallback?.onNegative()
        dismissAllowingStateLoss()
    }

    private fun onPositiveClick(v: View) {
        buttonCallback?.onPositive()
        dismissAllowingStateLoss()
    }
}
