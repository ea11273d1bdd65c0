package cn.drabetor.zone.core.data.response.payment

/**
 * 银行列表
 */
data class BankResponse(
    val bankId: Long,
    val bankName: String,
)
