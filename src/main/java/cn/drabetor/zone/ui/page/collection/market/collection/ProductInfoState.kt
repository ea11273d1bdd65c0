/*
 * Two product-info views, each mapped to a Chinese heading for basic or detailed information.
 */
package cn.drabetor.zone.ui.page.collection.market.collection

 enum class ProductInfoState {
    Basic, Detail;

    val title: String
        get() {
            return when (this) {
                Basic -> "基础信息"
                Detail -> "详细信息"
            }
        }
}
