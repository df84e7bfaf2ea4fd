package com.game.paint.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Whether an activity, or the activity behind a context, can still show things: not finishing
 * and not destroyed. A context with no activity behind it counts as alive.
 */
object ActivityUtils {
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        if (context == null) return false
        var ctx: Context = context
        while (ctx !is Activity) {
            ctx = (ctx as? ContextWrapper)?.baseContext ?: return true
        }
        return !ctx.isFinishing && !ctx.isDestroyed
    }

    @JvmStatic
    fun isAlive(context: Context?): Boolean = isActivityAlive(context)

    @JvmStatic
    fun isValidContext(context: Context?): Boolean = isActivityAlive(context)

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean = isActivityAlive(context)
}
