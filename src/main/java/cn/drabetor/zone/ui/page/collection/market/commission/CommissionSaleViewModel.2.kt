package cn.drabetor.zone.ui.page.collection.market.commission

/**
 * Order sets the tab order; null stands for all statuses and comes first.
 */
val AllSaleStatus: List<SaleStatus?> = listOf(null, SaleStatus.OnSale, SaleStatus.Pending, SaleStatus.Sold)

/**
 * Used only where the receiver's static type is nullable; on a non-null SaleStatus the enum's own
 * toString wins and gives the constant name.
 */
fun SaleStatus?.toString(): String {
    return when (this) {
        null -> "全部寄售"
        SaleStatus.Pending -> "未上架"
        SaleStatus.OnSale -> "出售中"
        SaleStatus.Sold -> "已售出"
    }
}
