/*
 * Base centered-dialog fragment that inflates the layout named by layoutResId, removes the window
 * title and background, can pin a fixed width, and wires negative and positive buttons to
 * buttonCallback before dismissing. Style hooks run in onCreate (applyDialogStyle) and in
 * onCreateDialog (window style and isFixedWidth). dismiss, dismissAllowingStateLoss and show are
 * wrapped so that their failures do not propagate, and dismissListener is notified from onDetach.
 */
package com.game.paint.activity.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.paint.by.number.coloring.book.R
import kotlin.math.roundToInt

open class AbstractDialogStyleFragment : DialogFragment(), LayoutProvider {
    var buttonCallback: ButtonCallback? = null
    var dismissListener: DialogDismissListener? = null
    protected var positiveButton: View? = null
    protected var negativeButton: View? = null

    open fun isFixedWidth(): Boolean = false

    open fun applyDialogStyle() {
        activity?.let {
            WindowUtils.applyStatusBarStyle(it)
        }
    }

    /**
     * Any exception from the base dismiss is swallowed, and dismissAllowingStateLoss below does
     * the same.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDialogStyle()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            WindowUtils.applyDialogWindowStyle(it)
            if (isFixedWidth()) {
                val params = WindowManager.LayoutParams()
                // Starting from the current window attributes means only the width changes.
                // getDimension returns pixels, which are rounded, so 300.6 becomes 301.
                params.copyFrom(dialog.window!!.attributes)
                // 设置宽度
                params.width = resources.getDimension(R.dimen.dialog_common_width).roundToInt()
                // 应用调整后的参数
                it.attributes = params
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (layoutResId != View.NO_ID) {
            val view = inflater.inflate(layoutResId, container)
            dialog?.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestFeature only takes effect before the dialog's content is set, and
                // DialogFragment sets that content after onCreateView returns.
                it.requestFeature(Window.FEATURE_NO_TITLE)
            }
            return view
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This fires on detach rather than on dismiss, and passes whatever dialog the fragment
        // still holds at that point.
        dismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (layoutResId == View.NO_ID) {
            // Without a layout resource, the base view is used and both button fields stay null.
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
        // The callback runs first, then the dialog is dismissed; it closes whether or not a
        // callback is set.
        buttonCallback?.onNegative()
        dismissAllowingStateLoss()
    }

    private fun onPositiveClick(v: View) {
        buttonCallback?.onPositive()
        dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // Mark the dialog as shown and add it with a state-loss commit
            val dismissTypeField = DialogFragment::class.java.getDeclaredField("mDismissed")
            // This path runs when the normal show throws IllegalStateException. The private
            // DialogFragment flags are set to the values show() itself would set, so a later
            // dismiss treats this fragment as shown.
            dismissTypeField.isAccessible = true
            dismissTypeField.setBoolean(this, false)
            val showTypeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            showTypeField.isAccessible = true
            showTypeField.setBoolean(this, true)
            // The add is committed allowing state loss, so it goes through even after the host's
            // state has been saved.
            manager
                .beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss()
        }
    }
}
