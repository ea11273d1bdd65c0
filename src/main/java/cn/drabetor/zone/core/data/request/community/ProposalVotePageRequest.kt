/*
 * Pairs a proposal id with page number and page size values.
 */
package cn.drabetor.zone.core.data.request.community

data class ProposalVotePageRequest(
    val proposalId: Long,
    val pageNumber: Int,
    val pageSize: Int,
)
