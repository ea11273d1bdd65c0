@file:JvmName("BankcardResponseKt")

package cn.drabetor.zone.core.data.response.payment

/**
 * Mock bankcard data
 */
val MockBankcardResponse = BankcardResponse(
    id = 0,
    bankCard = "6666666666666666",
    bankName = "中国靓仔银行",
    realName = "靓仔靓仔",
    branchName = "中国靓仔银行深圳分行"
)
