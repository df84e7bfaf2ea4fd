package billing

/**
 * Holds a response code and a debug message; toString prints the name BillingResult.
 */
data class BillingResult2(val responseCode: Int, val debugMessage: String) {
    override fun toString(): String = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}
