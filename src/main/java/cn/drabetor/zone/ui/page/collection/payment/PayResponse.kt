/*
 * Carries the payment page's outcome back to the caller: a success flag and an order id.
 */
package cn.drabetor.zone.ui.page.collection.payment

data class PayResponse(
    val isPaySuccess: Boolean,
    val orderId: Long,
)
