package cn.drabetor.zone.core.data.request.collection

/**
 * 兑换码兑换礼品
 */
data class RedeemGiftRequest(val code: String)
