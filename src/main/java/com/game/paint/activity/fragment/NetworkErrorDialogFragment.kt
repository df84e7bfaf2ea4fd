/*
 * Builds a modal error dialog whose two buttons each close it and then report to the listener set
 * through setOnActionListener; a tap made before any listener is set only closes it.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding2.DialogNetworkErrorBinding

/**
 * Shown by the painting screen when its picture could not be loaded: "try again" reloads, the
 * cancel button leaves the screen.
 */
class NetworkErrorDialogFragment : DialogFragment() {

    interface OnActionListener {
        fun onRetry()
        fun onExit()
    }

    companion object {
        fun newInstance(): NetworkErrorDialogFragment {
            val fragment = NetworkErrorDialogFragment()
            // Back presses and outside touches then do nothing, so the dialog ends only through
            // one of its buttons.
            fragment.isCancelable = false
            return fragment
        }
    }

    private var actionListener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener?) {
        actionListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogNetworkErrorBinding.inflate(inflater, container, false)
        binding.flTryAgain.setOnClickListener {
            // The state-loss variant closes the dialog even after the host has saved its state,
            // where dismiss would throw.
            dismissAllowingStateLoss()
            actionListener?.onRetry()
        }
        binding.ivCancel.setOnClickListener {
            dismissAllowingStateLoss()
            actionListener?.onExit()
        }
        return binding.root
    }
}
