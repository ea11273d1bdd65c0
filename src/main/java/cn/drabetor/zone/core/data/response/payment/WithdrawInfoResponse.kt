package cn.drabetor.zone.core.data.response.payment

/**
 * @desc 获取提现信息响应
 */
data class WithdrawInfoResponse(
    val id: Long,
    val balance: Float,
    val bankCard: String,
    val bankName: String,
    val maxValue: Float,
    val minValue: Float,
    val realName: String,
    val withdrawNum: Int
)
