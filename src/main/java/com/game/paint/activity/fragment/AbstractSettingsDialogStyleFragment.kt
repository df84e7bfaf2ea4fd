/*
 * Adds a boolean result to the dialog base: whatever resultFlag holds when the dialog is dismissed
 * is passed to resultListener, on every dismissal.
 */
package com.game.paint.activity.fragment

import android.content.DialogInterface
import android.os.Bundle

open class AbstractSettingsDialogStyleFragment : AbstractDialogStyleFragment() {

    var resultFlag: Boolean = false
    var resultListener: ResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDialogStyle()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resultListener?.onResult(resultFlag)
    }

    fun interface ResultListener {
        fun onResult(result: Boolean)
    }
}
