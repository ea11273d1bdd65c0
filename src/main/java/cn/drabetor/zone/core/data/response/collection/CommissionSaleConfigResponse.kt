package cn.drabetor.zone.core.data.response.collection

/**
 * 出售配置响应
 */
data class CommissionSaleConfigResponse(
    val commission: Float, // 佣金
    val priceMax: Float, // 最高价格
    val priceMin: Float, // 最低价格
)
