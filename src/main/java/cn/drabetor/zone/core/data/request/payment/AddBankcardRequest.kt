package cn.drabetor.zone.core.data.request.payment

/**
 * 添加银行卡
 * @param realName 真实姓名
 * @param bankName 开户行名称
 * @param bankCard 银行卡号
 * @param branchName  开户支行名称
 */
data class AddBankcardRequest(
    val bankCard: String,
    val bankName: String,
    val branchName: String?,
    val realName: String,
)
