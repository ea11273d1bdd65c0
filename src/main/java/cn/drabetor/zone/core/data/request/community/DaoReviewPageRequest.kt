/*
 * Pages entries for one daoId using selType, a page number and a page size.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoReviewPageRequest(
    val daoId: Long,
    val selType: Int,
    val pageNumber: Int,
    val pageSize: Int
)
