package com.game.paint.utils

import android.content.Context

/**
 * Holds the application context for code that has no Context of its own. The Application and
 * every activity attach it on create.
 */
class AppContextProvider private constructor() {
    lateinit var appContext: Context
        private set

    val context: Context
        get() = appContext

    fun attach(context: Context) {
        appContext = context.applicationContext ?: context
    }

    companion object {
        val instance = AppContextProvider()

        fun get(): Context = instance.appContext

        fun getContext(): Context = instance.appContext

        fun getAppContext(): Context = instance.appContext
    }
}
