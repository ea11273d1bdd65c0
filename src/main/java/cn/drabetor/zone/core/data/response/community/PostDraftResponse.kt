/*
 * Holds one saved post draft with its dao id, type and text.
 */
package cn.drabetor.zone.core.data.response.community

data class PostDraftResponse(
    val id: Long,
    val daoId: Long,
    val type: Int,
    val title: String,
    val content: String,
    val createTime: Long,
)
