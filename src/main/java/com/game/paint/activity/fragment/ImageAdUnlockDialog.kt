/*
 * Shows a dialog offering to unlock an image, with a confirm button and a cancel button. The
 * caller builds it with createInstance and assigns confirmAction and cancelAction before showing
 * it; each button dismisses the dialog first and then runs its callback.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.widget.throttleClick
import com.paint.by.number.coloring.book.R

class ImageAdUnlockDialog : DialogStyleFragment() {

    companion object {

        fun createInstance() = ImageAdUnlockDialog().apply {
            // With cancel disabled, back presses and outside touches do not close it, so only the
            // two buttons do.
            isCancelable = false
        }
    }

    var confirmAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null

    fun allowsBackPress() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_image_ad_unlock, container)
        // The transparent background lets the layout's own shape show, and the no-title feature
        // must be requested before the window receives its content.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button).throttleClick {
            dismissAllowingStateLoss()
            confirmAction?.invoke()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dismissAllowingStateLoss()
            (cancelAction ?: ::dismissAllowingStateLoss).invoke()
        }
    }
}
