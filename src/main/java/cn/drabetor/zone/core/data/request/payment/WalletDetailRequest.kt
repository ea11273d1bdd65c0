package cn.drabetor.zone.core.data.request.payment

/**
 * 获取钱包详情
 * @param userId
 * @param type 1 余额 2 荆棘荙 3 萌芽荙
 * @param pageNumber
 * @param pageSize
 */
data class WalletDetailRequest(
    val userId: Long,
    val type: Int,
    val pageNumber: Int,
    val pageSize: Int
)
