/*
 * Carries one order record and derives display text once at construction; body-declared values
 * stay out of equals.
 */
package cn.drabetor.zone.core.data.response.payment

/**
 * 购买记录, 我的订单
 */
data class UserOrderResponse(
    val createName: String,
    val goodsId: Long,
    val name: String,
    val orderId: Long,
    val orderStatus: Int,
    val totalMoney: Float,
    val createTime: Long,
    val amount: Int,
    val id: Long,
    val outOrderId: String,
    val expireTime: Long,
    val payStatus: Int,
    val payTime: Long,
    /**
     * 支付方式: 0 微信 1 支付宝 2 苹果 3 余额 4 汇付快捷 5 汇付支付宝
     */
    val payType: Int,
    val userId: Long,
    val planeType: Int,
    val url: String,
    val videoCover: String,
) {

    /**
     * Divides by 100 first: totalMoney 1999 shows as ￥19.99.
     */
    val totalMoneyStr = "￥%.2f".format(totalMoney / 100)

    /**
     * Codes outside 0–5 give an empty label.
     */
    val payTypeStr = when (payType) {
        0 -> "微信支付"
        1 -> "支付宝支付"
        2 -> "苹果支付"
        3 -> "余额支付"
        4 -> "汇付快捷支付"
        5 -> "汇付支付宝支付"
        else -> ""
    }

    /**
     * planeType 1 or 2 uses videoCover, otherwise url.
     */
    val imgUrl = if (planeType == 1 || planeType == 2) videoCover else url
}
