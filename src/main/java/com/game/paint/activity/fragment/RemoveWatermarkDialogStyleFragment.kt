/*
 * Shows a dialog that back presses cannot close, with a close button and a watch-ad button over a
 * transparent, untitled window. Close only dismisses it. Watch-ad notifies the AppStateListener
 * first and the RemoveWatermarkListener second, and leaves dismissing to the caller. Both
 * listeners are optional and are set through the setters after newInstance.
 */
package com.game.paint.activity.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.paint.by.number.coloring.book.R

class RemoveWatermarkDialogStyleFragment : DialogStyleFragment() {

    private var listener: AppStateListener? = null
    private var removeWatermarkListener: RemoveWatermarkListener? = null
    
    companion object {

        @JvmStatic
        fun newInstance(): RemoveWatermarkDialogStyleFragment {
            val fragment = RemoveWatermarkDialogStyleFragment()
            // Back presses and outside touches do not close the dialog, so only the close button
            // or the caller can.
            fragment.isCancelable = false
            return fragment
        }
    }

    override fun isFixedWidth() = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_remove_mark, container)
        // requestFeature has to run before the dialog's content is set, and DialogFragment sets it
        // after onCreateView returns.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView>(R.id.iv_close)
            .setOnClickListener(::onCloseClick)
        view.findViewById<AppCompatTextView>(R.id.tv_watch_ad)
            .setOnClickListener(::onWatchAdClick)
    }

    fun setListener(onClickListener: AppStateListener) {
        listener = onClickListener
    }

    fun setRemoveWatermarkListener(onClickListener: RemoveWatermarkListener) {
        removeWatermarkListener = onClickListener
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * This does not dismiss the dialog, and with neither listener set the tap has no effect.
     */
    private fun onWatchAdClick(view: View) {
        listener?.onBackground()
        removeWatermarkListener?.onPositiveBtnClick()
    }
}
