/*
 * Holds a goods id and a source, plus pageNumber and pageSize for paging.
 */
package cn.drabetor.zone.core.data.request.collection

data class BuyRecordRequest(
    val goodsId: Long,
    val source: Int,
    val pageNumber: Int,
    val pageSize: Int
)
