package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.ProposalVoteRequest

/**
 * Passes id, count and result through in that order, with no local checks.
 */
suspend fun CommunityRepository.voteProposal(
    id: Long,
    num: Int,
    result: Boolean
): BaseResponse<Any> = service.voteProposal(
    ProposalVoteRequest(
        id,
        num,
        result
    )
)
