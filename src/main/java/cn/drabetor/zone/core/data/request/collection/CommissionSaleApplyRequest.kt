/*
 * Holds an item id and a price, with the price kept as a String rather than a number.
 */
package cn.drabetor.zone.core.data.request.collection

data class CommissionSaleApplyRequest(
    val collectItemId: Long,
    val price: String,
)
