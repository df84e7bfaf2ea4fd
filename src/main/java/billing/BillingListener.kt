/*
 * Receives results from BillingEventBus; the empty default body makes overriding it optional.
 */
package billing

interface BillingListener {

    fun onBillingResult(billingResult: BillingResult2) {}
}
