package app.analytics

// Ad revenue goes to the attribution SDK, which is not in this build, so these calls are no-ops
// like the rest of AnalyticsTracker.
object RevenueAnalytics {
    fun trackAdRevenue(revenue: Double, currency: String) = Unit

    fun trackMaxAdRevenue(
        revenue: Double,
        currency: String,
        networkName: String?,
        adUnitId: String?,
        placement: String?
    ) = Unit
}
