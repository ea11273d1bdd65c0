/*
 * Immutable holder for a showroom's name, cover URL, collection number and counts.
 */
package cn.drabetor.zone.core.data.response.collection

data class ShowroomInfoResponse(
    val amount: Int,
    val boxNum: Int,
    val collectNo: String,
    val coverUrl: String,
    val name: String
)
