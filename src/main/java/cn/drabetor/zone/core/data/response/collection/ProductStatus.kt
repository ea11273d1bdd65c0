package cn.drabetor.zone.core.data.response.collection

/**
 * Code 3 matches the status == 3 sold-out check in ProductResponse.
 */
enum class ProductStatus(val code: Int) {
    Sale(0),//可以购买
    SaleSoon(1),//即将上架
    Waiting(2),//即将发售
    SoldOut(3),
}
