/*
 * Holds one purchase's SKU list, token, renewal flag, quantity, nullable order id and state as a
 * plain Int.
 */
package billing

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class Purchase(val skuList: List<String>, val token: String,
                     val autoRenewing: Boolean, val state: Int, val quantity: Int, val orderId: String?) {

        enum class State(val value: Int) { UNSPECIFIED_STATE(0), PURCHASED(1), PENDING(2) }

        @Retention(AnnotationRetention.SOURCE)
        annotation class PurchaseStates {
            /**
             * Repeats the enum's values 0, 1 and 2 as mutable vars, which match the Int kept in
             * state.
             */
            companion object {
                var unspecifiedState = 0
                var purchasedState = 1
                var pendingState = 2
            }
        }
    }
