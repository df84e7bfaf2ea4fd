/*
 * Shows a non-cancelable dialog offering to log in again or later, forwards the choice to an
 * optional listener and then dismisses itself. A companion flag is set in onCreate and cleared in
 * onDismiss, so canShow refuses a second copy while one is up. canShow also requires the save-game
 * feature to report enabled and the user to be logged in. Callers check canShow, build the dialog
 * through newInstance and set callback before showing it.
 */
package com.game.paint.activity.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.game.paint.LogInSubSystem
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.manager.SaveGameDataManager
import com.paint.by.number.coloring.book.R

class LogInOnDifferenceDeviceDialogFragment : DialogStyleFragment() {

    private lateinit var closeButton: AppCompatImageView
    private lateinit var loginAgainButton: AppCompatTextView
    private lateinit var loginLaterButton: AppCompatTextView

    /**
     * A plain field, so it is lost when the framework recreates the dialog; the buttons then only
     * dismiss it.
     */
    var callback: LogInActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowing = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_log_in_on_different_device, container)
        dialog?.window?.apply {
            // Clears the window background so only the layout's own shapes show, and drops the
            // title bar.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Update showing dialog state
        isShowing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton = view.findViewById(R.id.iv_close)
        // Closing counts as choosing to log in later.
        closeButton.setOnClickListener {
            callback?.onLoginLater()
            // dismissAllowingStateLoss lets a tap that arrives after state was saved still close
            // the dialog instead of throwing.
            dismissAllowingStateLoss()
        }

        loginAgainButton = view.findViewById(R.id.tv_log_in_again)
        loginAgainButton.setOnClickListener {
            callback?.onLoginAgain()
            dismissAllowingStateLoss()
        }

        loginLaterButton = view.findViewById(R.id.tv_log_in_later)
        loginLaterButton.setOnClickListener {
            callback?.onLoginLater()
            dismissAllowingStateLoss()
        }
    }

    interface LogInActionListener {
        fun onLoginAgain()
        fun onLoginLater()
    }

    companion object {
        fun canShow(context: Context): Boolean {
            return SaveGameDataManager.isSaveGameEnabled() && !isShowing && LogInSubSystem.isLoggedIn(context)
        }

        fun newInstance(): LogInOnDifferenceDeviceDialogFragment {
            return LogInOnDifferenceDeviceDialogFragment().apply {
                // Back presses and outside taps cannot close it, so each way out goes through a
                // button that notifies the listener.
                isCancelable = false
            }
        }

        /**
         * Shared by every instance in the process and reset only in onDismiss.
         */
        private var isShowing = false
    }
}
