/*
 * Thin front over AnalyticsTracker: consent flags, tokens, parameterized events and revenue are
 * each forwarded unchanged to the matching AnalyticsTracker call.
 */
package analytics2

import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.events.EventTokens

object EventTracker {

    fun setConsent(adsConsent: Boolean, analyticsConsent: Boolean, personalizedConsent: Boolean) {
        AnalyticsTracker.trackEventFlags(adsConsent, analyticsConsent, personalizedConsent)
    }

    fun trackLaunch() {
        val events = EventTokens
        // Launch, signup and purchase each send the shared base token first and then their own
        // token, so each of these calls produces two token events in that order.
        sendToken(events.baseToken())
        sendToken(events.launchToken())
    }

    fun trackSignup() {
        val events = EventTokens
        sendToken(events.baseToken())
        sendToken(events.signupToken())
    }

    fun trackPurchase() {
        val events = EventTokens
        sendToken(events.baseToken())
        sendToken(events.purchaseToken())
    }

    fun sendToken(token: String) {
        AnalyticsTracker.trackToken(token)
    }

    fun trackEvent(token: String, bundle: Bundle) {
        AnalyticsTracker.trackEventWithParams(token, bundle)
    }
    
    fun trackRevenue(token: String, amount: Double, currency: String, transactionId: String?) {
        AnalyticsTracker.trackRevenue(token, amount, currency, transactionId)
    }

    fun trackRevenueWithBundle(token: String, amount: Double, currency: String, bundle: Bundle) {
        AnalyticsTracker.trackRevenueWithParams(token, amount, currency, bundle)
    }
}
