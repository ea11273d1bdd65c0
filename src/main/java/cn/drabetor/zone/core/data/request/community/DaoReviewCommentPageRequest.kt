/*
 * Pairs a daoId and firstGradeId with a page number and size, all non-null.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoReviewCommentPageRequest(
    val daoId: Long,
    val firstGradeId: Long,
    val pageNumber: Int,
    val pageSize: Int
)
