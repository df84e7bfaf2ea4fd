package com.game.paint.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Builds toasts on the application context, so a toast outlives the screen that made it.
 */
object ToastUtils {
    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context.applicationContext, text, duration)

    @JvmStatic
    fun makeText(context: Context, @StringRes resId: Int, duration: Int): Toast =
        Toast.makeText(context.applicationContext, resId, duration)

    fun makeToast(context: Context, text: CharSequence, duration: Int): Toast = makeText(context, text, duration)

    fun makeToast(context: Context, @StringRes resId: Int, duration: Int): Toast = makeText(context, resId, duration)

    fun makeTextOf(context: Context, text: CharSequence, duration: Int): Toast = makeText(context, text, duration)
}
