/*
 * Base dialog fragment whose EXTRA_DIALOG_STYLE argument picks the form. Style 1 gives a fully
 * opened bottom sheet where swiping it away counts as the positive action. Style 0 gives a centred
 * transparent dialog, either full screen or a fixed width, and other values keep the default
 * dialog. Subclasses supply layout, width mode and sheet height through the open getters. Dismiss
 * calls swallow exceptions, and show falls back to a state-loss commit.
 */
package com.game.paint.activity.fragment.style

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.paint.by.number.coloring.book.R
import dialog.DialogActionListener
import dialog.DialogDismissListener
import dialog.DialogWindowHelper
import kotlin.math.round

open class DialogStyleFragment : DialogFragment() {
	/**
	 * Set from arguments in onCreate and read later by the dialog, start, resume and view
	 * callbacks; a missing bundle or key gives 0.
	 */
	var dialogStyle = 0
	private var positiveButton: View? = null
	private var negativeButton: View? = null
	/**
	 * Kept so each onStart can remove the callback it added last time before adding a new one,
	 * since onStart runs again whenever the fragment restarts.
	 */
	private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
	var dismissListener: DialogDismissListener? = null
	var actionListener: DialogActionListener? = null

	/**
	 * -1 means no layout: onCreateView defers to the superclass, and the button wiring in
	 * onViewCreated is skipped.
	 */
	open fun getLayoutResId(): Int {
		return -1
	}

	open fun isFixedWidth(): Boolean {
		return false
	}

	open fun getCustomHeight(): Int {
		return -1
	}

	companion object {
		const val EXTRA_DIALOG_STYLE = "extra_dialog_style"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val bundle = arguments
		dialogStyle = bundle?.getInt(EXTRA_DIALOG_STYLE, 0) ?: 0
		when (dialogStyle) {
			1 -> {
				setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
			}
			0 -> {
				setStyle(STYLE_NORMAL, R.style.CommonScreenDialog)
			}
			else -> {}
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		return if (dialogStyle == 1) {
			val bottomSheetDialog = BottomSheetDialog(requireActivity(), theme)
			bottomSheetDialog.window?.let {
				DialogWindowHelper.attach(this, it)
				it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				it.requestFeature(Window.FEATURE_NO_TITLE)
				it.setGravity(Gravity.BOTTOM)
			}
			bottomSheetDialog
		} else if (dialogStyle != 0) {
			super.onCreateDialog(savedInstanceState)
		} else {
			val dialog = super.onCreateDialog(savedInstanceState)
			dialog.window?.let { window ->
				window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

				// Copies the current window attributes and overrides only the width with
				// dialog_common_width, rounded to whole pixels, so the other attributes stay as
				// they were.
				if (isFixedWidth()) {
					val params = WindowManager.LayoutParams()
					params.copyFrom(dialog.window?.attributes)
					params.width = round(resources.getDimension(R.dimen.dialog_common_width)).toInt()
					window.attributes = params
				} else {
					window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				}

				window.setGravity(Gravity.CENTER)
			}
			dialog
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return if (getLayoutResId() != -1) {
			// 当前界面从layout中获取
			inflater.inflate(getLayoutResId(), container)
		} else {
			super.onCreateView(inflater, container, savedInstanceState)
		}
	}

	override fun onDetach() {
		super.onDetach()
		// Runs on every detach with the current dialog, so the listener is called whenever the
		// fragment detaches, not only after button clicks.
		dismissListener?.onDismiss(dialog)
	}

	override fun onResume() {
		super.onResume()
		if (dialogStyle == 1) {
			dialog?.window?.let {
				DialogWindowHelper.attach(this, it)
			}
		}
	}

	override fun onStart() {
		super.onStart()
		if (dialogStyle == 1) {
			dialog?.let {
				it.setCanceledOnTouchOutside(true)
				val bottomSheet = it.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
				val mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
				val layoutParams =
					bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
				// Only positive heights apply; the -1 default keeps the sheet's own layout height.
				if (getCustomHeight() > 0) {
					layoutParams.height = getCustomHeight()
				}
				// 3 is BottomSheetBehavior's expanded state. With skipCollapsed set, dragging down
				// from there goes to hidden instead of stopping at the collapsed height.
				mBottomSheetBehavior.setState(3)
				mBottomSheetBehavior.setSkipCollapsed(true)
				bottomSheet.setBackgroundColor(Color.TRANSPARENT)
				bottomSheetCallback?.let { previous -> mBottomSheetBehavior.removeBottomSheetCallback(previous) }
				mBottomSheetBehavior.addBottomSheetCallback(object :

					BottomSheetBehavior.BottomSheetCallback() {
					override fun onSlide(bottomSheet: View, slideOffset: Float) {
					}

					override fun onStateChanged(bottomSheet: View, newState: Int) {
						// 5: bottom sheet hidden
						if (newState == 5) {
							actionListener?.onPositive()
							dismissAllowingStateLoss()
							mBottomSheetBehavior.setState(3)
						}
					}
				}.also { callback -> bottomSheetCallback = callback })
			}
		} else {
			DialogWindowHelper.detach(this)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		if (getLayoutResId() != -1) {
			if (dialogStyle == 0) {
				dialog?.window?.let {
					// The window cannot take focus until it is shown; the show listener then
					// clears the flag and lets DialogWindowHelper.fixWindow adjust the window.
					it.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
					dialog?.setOnShowListener { di: DialogInterface ->
						it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
						DialogWindowHelper.fixWindow(it)
					}
				}
			}

			// If the layout lacks one of these ids, that button stays null and gets no listener.
			negativeButton = view.findViewById(R.id.dialog_negative_btn)
			negativeButton?.setOnClickListener {
				actionListener?.onNegative()
				dismissAllowingStateLoss()
			}

			positiveButton = view.findViewById(R.id.dialog_positive_btn)
			positiveButton?.setOnClickListener {
				actionListener?.onPositive()
				dismissAllowingStateLoss()
			}
		}
	}

	override fun dismiss() {
		// An exception from dismissing, such as one raised after state is saved, is discarded, so
		// dismissing then has no effect and raises no error.
		try {
			super.dismiss()
		} catch (ignored: Exception) {
		}
	}

	override fun dismissAllowingStateLoss() {
		try {
			super.dismissAllowingStateLoss()
		} catch (ignored: Exception) {
		}
	}

	override fun show(manager: FragmentManager, tag: String?) {
		try {
			super.show(manager, tag)
		} catch (e: IllegalStateException) {
			// When the normal show throws IllegalStateException, this uses reflection to set the
			// two private DialogFragment flags that show would have set. It then adds the fragment
			// with a commit that allows state loss.
			val mDismissField = DialogFragment::class.java.getDeclaredField("mDismissed")
			mDismissField.isAccessible = true
			mDismissField.setBoolean(this, false)
			val mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
			mShownByMeField.isAccessible = true
			mShownByMeField.setBoolean(this, true)
			val ft = manager.beginTransaction()
			ft.add(this, tag)
			ft.commitAllowingStateLoss()
		}
	}
}
