/*
 * Gives callers one shared instance whose token, flag, revenue and bundle methods accept their
 * arguments and return at once, so callers need no setup or call order.
 */
package app.analytics

import android.os.Bundle

// Analytics calls are no-ops in this build.
class AnalyticsTracker {
    companion object {
        val instance = AnalyticsTracker()
    }

    fun trackToken(token: String) = Unit
    fun trackEventFlags(firstFlag: Boolean, secondFlag: Boolean, thirdFlag: Boolean) = Unit
    fun trackRevenue(token: String, amount: Double, currency: String, extra: String?) = Unit
    fun trackEventWithParams(token: String, bundle: Bundle) = Unit
    fun trackRevenueWithParams(token: String, amount: Double, currency: String, bundle: Bundle) = Unit
}
