/*
 * Carries non-null reply content for one daoId and firstGradeId pair.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoReviewReplyRequest(
    val daoId: Long,
    val firstGradeId: Long,
    val content: String,
)
