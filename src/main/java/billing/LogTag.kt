package billing

/**
 * The log tag of the billing classes.
 */
object LogTag {
    fun get(): String = "Billing"
}
