/*
 * One purchase record showing who bought and when.
 */
package cn.drabetor.zone.core.data.response.collection

data class CollectionBuyRecordResponse(
    val avatar: String,
    val nickname: String,
    val createTime: Long
)
