/*
 * Request body holding one order id, a Long, for a user order.
 */
package cn.drabetor.zone.core.data.request.payment

data class UserOrderIdRequest(
    val orderId: Long,
)
