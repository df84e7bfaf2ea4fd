/*
 * Shared activity base that, on every onCreate, passes the application to GameApplication and the
 * application context to AppContextProvider, and installs DialogWindowHelper for this activity.
 */
package com.game.paint.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.game.paint.GameApplication
import com.game.paint.config.RemoteConfigManager
import com.game.paint.utils.AppContextProvider
import dialog.DialogWindowHelper

open class BaseThemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameApplication.initGlobalContext(
            application
        )
        AppContextProvider.instance.attach(this.applicationContext)
        DialogWindowHelper.install(this)
    }

    override fun onStop() {
        super.onStop()
        val configManager: RemoteConfigManager =
            RemoteConfigManager.Companion.instance
        // Called on every onStop, so the fetch listener is registered each time any activity built
        // on this class stops.
        configManager.registerFetchListener()
    }
}
