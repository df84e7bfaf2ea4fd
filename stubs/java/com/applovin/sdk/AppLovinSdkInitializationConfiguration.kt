// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.sdk

import android.content.Context

class AppLovinSdkInitializationConfiguration private constructor(
    val sdkKey: String,
    val mediationProvider: String?
) {
    class Builder(private val sdkKey: String, context: Context) {
        private var mediationProvider: String? = null

        fun setMediationProvider(provider: String?): Builder {
            mediationProvider = provider
            return this
        }

        fun build(): AppLovinSdkInitializationConfiguration =
            AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context): Builder = Builder(sdkKey, context)
    }
}
