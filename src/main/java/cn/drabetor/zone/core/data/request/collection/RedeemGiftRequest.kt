package cn.drabetor.zone.core.data.request.collection

/**
 * 兑换赠品请求，code 为兑换码
 */
data class RedeemGiftRequest(
    val code: String,
)
