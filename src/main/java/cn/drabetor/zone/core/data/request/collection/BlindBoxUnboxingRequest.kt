/*
 * Pairs a Long boxId with an Int openNum.
 */
package cn.drabetor.zone.core.data.request.collection

data class BlindBoxUnboxingRequest(
    val boxId: Long,
    val openNum: Int,
)
