/*
 * Holds a nullable status alongside pageNumber and pageSize for paging.
 */
package cn.drabetor.zone.core.data.request.collection

data class CommissionSaleRequest(
    val status: Int?,
    val pageNumber: Int,
    val pageSize: Int
)
