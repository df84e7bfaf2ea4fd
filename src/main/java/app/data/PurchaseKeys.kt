/*
 * Companion string constants for purchase records: an info key plus SKU, token, auto-renewing,
 * state and order ID.
 */
package app.data

class PurchaseKeys {
    companion object {
        const val iabInfoKey = "iab_info"
        const val skuIdKey = "sku_id"
        const val purchaseTokenKey = "purchase_token"
        const val autoRenewingKey = "auto_renewing"
        const val purchaseStateKey = "purchase_state"
        const val orderIdKey = "order_id"
    }
}
