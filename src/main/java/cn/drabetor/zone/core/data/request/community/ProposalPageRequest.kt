/*
 * Holds a dao id together with page number and page size values.
 */
package cn.drabetor.zone.core.data.request.community

data class ProposalPageRequest(
    val daoId: Long,
    val pageNumber: Int,
    val pageSize: Int,
)
