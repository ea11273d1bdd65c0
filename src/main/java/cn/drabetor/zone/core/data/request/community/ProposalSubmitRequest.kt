/*
 * Immutable value carrying a dao id, a title and content text.
 */
package cn.drabetor.zone.core.data.request.community

data class ProposalSubmitRequest(
    val daoId: Long,
    val title: String,
    val content: String,
)
