/*
 * Wraps a single collectItemId.
 */
package cn.drabetor.zone.core.data.request.collection

data class CommissionSaleConfigRequest(
    val collectItemId  : Long
)
