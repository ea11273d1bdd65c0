/*
 * Bundles a daoId, an integer grade and a content string, all required.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoReviewSubmitRequest (
    val daoId: Long,
    val grade: Int,
    val content: String
)
