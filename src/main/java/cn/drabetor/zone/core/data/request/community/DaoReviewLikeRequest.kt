/*
 * Identifies a daoId and firstGradeId, with a nullable secondCommentId and a required integer
 * type.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoReviewLikeRequest(
    val daoId: Long,
    val firstGradeId: Long,
    val secondCommentId: Long?,
    val type: Int
)
