/*
 * Holds paging values plus an integer queryType for listing transfer records.
 */
package cn.drabetor.zone.core.data.request.collection

data class TransferRecordRequest(
    val pageNumber: Int,
    val pageSize: Int,
    val queryType: Int,
)
