/*
 * Models a wallet detail reply: a balance, a bank card count and an optional page of bill records.
 * Each Record works out three display labels once, in its init block, from billStatus, billType
 * and payType. These labels are body properties, so they are left out of the data class's equals,
 * hashCode and toString.
 */
package cn.drabetor.zone.core.data.response.payment

import cn.drabetor.common.data.response.Page

/**
 * @desc 获取钱包详情响应
 */
data class WalletDetailResponse(
    val balance: Float,
    val bankCardNum: Int,
    val infos: Page<Record>?
) {
    data class Record(
        val billStatus: Int,
        val billType: Int,
        val changeAmount: Float,
        val createTime: Long,
        val payType: Int,
        val orderNum: String,
    ) {
        val billStatusStr: String
        val billTypeStr: String
        /**
         * Only recharges (billType 1) get a value here; every other bill type leaves it null.
         */
        val rechargeTypeStr: String?

        init {
            // Status codes other than 1 to 3 leave the label empty.
            var statusLabel = ""
            when (billStatus) {
                1 -> {
                    statusLabel = when(billType) {
                        1 -> "充值中"
                        2 -> "申请中"
                        else -> ""
                    }
                }
                2 -> {
                    statusLabel = when(billType) {
                        1 -> "充值成功"
                        2 -> "提现成功"
                        // Under status 2, type 10 reads as rejected rather than falling through to
                        // the completed label.
                        10 -> "已驳回"
                        else -> "已完成"
                    }
                }
                3 -> {
                    statusLabel = when(billType) {
                        1 -> "充值失败"
                        2 -> "已驳回"
                        else -> ""
                    }
                }
                else -> {}
            }
            billStatusStr = statusLabel
            billTypeStr = when(billType) {
                1 -> "充值"
                2 -> "提现"
                // Codes 3 and 7 share one label.
                3, 7 -> "藏品购买"
                4 -> "盲盒购买"
                5 -> "藏品进阶"
                6 -> "藏品寄售"
                8 -> "藏品转赠"
                9 -> "藏品寄售成功手续费"
                10 -> "提现驳回"
                else -> ""
            }
            rechargeTypeStr = if (billType == 1) {
                when (payType) {
                    0 -> "微信充值"
                    1 -> "支付宝充值"
                    else -> {
                        // For example, billType 1 with payType 4 gives the bank card label, while
                        // payType 2 gives null.
                        if (payType == 4) "银行卡充值" else null
                    }
                }
            } else {
                null
            }
        }
    }
}
