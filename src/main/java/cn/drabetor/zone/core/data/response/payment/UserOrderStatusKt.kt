/*
 * Maps an order status code, kept as a plain Int, to its display label.
 */
@file:JvmName("UserOrderStatusKt")

package cn.drabetor.zone.core.data.response.payment

/**
 * 0：已创建，1：支付成功，2：错误，3：已取消
 */
fun @receiver:OrderStatus Int.toOrderStatusStr() = when (this) {
    ORDER_STATUS_CREATED -> "待付款"
    ORDER_STATUS_SUCCESS -> "交易成功"
    // Codes 2 and 3 read the same to the user.
    ORDER_STATUS_ERROR, ORDER_STATUS_CANCEL -> "已取消"
    ORDER_STATUS_REFUNDED -> "已退款"
    else -> ""
}

const val ORDER_STATUS_CREATED = 0
const val ORDER_STATUS_SUCCESS = 1
const val ORDER_STATUS_ERROR = 2
const val ORDER_STATUS_CANCEL = 3
const val ORDER_STATUS_REFUNDED = 4
