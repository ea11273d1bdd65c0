/*
 * Only identifies a daoId and firstGradeId pair, and neither field has a default.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoReviewRequest(
    val daoId: Long,
    val firstGradeId: Long
)
