package cn.drabetor.zone.core.data.request.payment

/**
 * 用户订单列表请求
 * @param orderStatus 订单状态 0 待支付 1 进行中 2 已完成 3 预约中 4 已取消
 * @param pageNumber
 * @param pageSize
 */
class UserOrderRequest(
    val orderStatus: Int?,
    val pageNumber: Int,
    val pageSize: Int,
)
