package billing

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class Purchase(val skus: List<String>, val purchaseToken: String,
                     val isAutoRenewing: Boolean, val purchaseState: Int, val quantity: Int, val orderId: String?) {

        @Retention(AnnotationRetention.SOURCE)
        annotation class PurchaseStates {
            companion object {
                /**
                 * Plain vars, not constants, so any caller can reassign these state codes.
                 */
                var unspecifiedState = 0
                var purchasedState = 1
                var pendingState = 2
            }
        }
    }
