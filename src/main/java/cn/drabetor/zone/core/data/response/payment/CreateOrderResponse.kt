package cn.drabetor.zone.core.data.response.payment

/**
 * 创建订单
 */
data class CreateOrderResponse(
    val applePurchaseId: String,
    val commodityCode: String,
    val hooApplePurchaseId: String,
    val orderId: Long,
    val payMode: Int,
    val payType: Int,
    val result: String,
)
