package cn.drabetor.zone.core.data.request.payment

/**
 * A single Product per order, despite the plural field name; payMode codes 1 to 5 are listed on
 * that field.
 */
data class CreateOrderRequest(
    val userOrderProductReqs: Product,
    val subject: String,
    val body: String,
    val payType: Int,
    val payMode: Int,       //支付方式 1APP 2JS 3PC 4WAP 5.连连
    val channelCode: String
) {
    data class Product(
        val goodsId: Long,      //数据 id
        val goodsCode: String,  //标识
        val goodsName: String,  //数据名字
        val amount: Int,        //购买数量
        val unitPrice: Int      //原价
    )
}
