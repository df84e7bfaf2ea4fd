// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The ad network answers on the main thread: a load answers loaded, unless its ad unit id is in
 * [failingAdUnitIds] (then error 204, "No Fill").
 */
class AppLovinSdk private constructor(val context: Context) {
    var isInitialized = false
        private set
    var configuration: AppLovinSdkConfiguration? = null
        private set

    fun initialize(
        initializationConfiguration: AppLovinSdkInitializationConfiguration,
        listener: SdkInitializationListener?
    ) {
        handler.post {
            val config = AppLovinSdkConfiguration(initializationConfiguration.mediationProvider)
            configuration = config
            isInitialized = true
            listener?.onSdkInitialized(config)
        }
    }

    /** The debugger is a screen of the real SDK; here there is nothing to show. */
    fun showMediationDebugger() {
    }

    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 204

        @JvmField
        val failingAdUnitIds: MutableSet<String> = mutableSetOf()

        /** Revenue in USD that each shown ad reports. */
        @JvmField
        var revenuePerImpression: Double = 0.001

        @JvmField
        val handler = Handler(Looper.getMainLooper())

        private var instance: AppLovinSdk? = null

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk(context.applicationContext ?: context).also { instance = it }
    }
}
