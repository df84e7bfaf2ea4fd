// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not served here: only the members the app calls.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    private var hasUserConsent: Boolean? = null
    private var doNotSell: Boolean? = null

    @JvmStatic
    fun setHasUserConsent(consent: Boolean, context: Context) {
        hasUserConsent = consent
    }

    @JvmStatic
    fun hasUserConsent(context: Context): Boolean = hasUserConsent ?: false

    @JvmStatic
    fun setDoNotSell(value: Boolean, context: Context) {
        doNotSell = value
    }

    @JvmStatic
    fun isDoNotSell(context: Context): Boolean = doNotSell ?: false
}
