/*
 * Gives CommunityService a listProposalVote variant that takes plain values. It packs the proposal
 * id and page position into a ProposalVotePageRequest and returns the service's paged vote
 * response unchanged.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.ProposalVotePageRequest
import cn.drabetor.zone.core.data.response.community.ProposalVoteResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.listProposalVote(
    proposalId: Long,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<ProposalVoteResponse>> {
    // The arguments are positional: the proposal id comes first, then pageNumber and pageSize,
    // matching the ProposalVotePageRequest constructor.
    return listProposalVote(
        ProposalVotePageRequest(
            proposalId,
            pageNumber,
            pageSize,
        )
    )
}
