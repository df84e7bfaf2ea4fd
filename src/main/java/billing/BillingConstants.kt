/*
 * Groups billing codes as companion values inside two source-retention annotation classes, read as
 * BillingConstants.ProductType.inApp or BillingConstants.BillingStatus.responseOk. Being var, each
 * value can be reassigned at runtime, and every reader then sees the new value.
 */
package billing

/**
 * Billing constants for convenience.
 */
class BillingConstants {
    /**
     * String definitions for inapp purchase type and subscription purchase type.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ProductType {
        companion object defaults {
            var inApp = "inapp"
            var subscriptions = "subs"
        }
    }

    /**
     * Response status
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BillingStatus {
        /**
         * Codes run from -3 to 8 without gaps or duplicates, so each name maps to a distinct
         * integer.
         */
        companion object defaults {
            var serviceTimeout = -3
            var featureNotSupported = -2
            var serviceDisconnected = -1
            var responseOk = 0
            var pendingState = 1
            var connectedState = 2
            var loadingState = 3
            var readyState = 4
            var errorState = 5
            var retryState = 6
            var closedState = 7
            var expiredState = 8
        }
    }
}
