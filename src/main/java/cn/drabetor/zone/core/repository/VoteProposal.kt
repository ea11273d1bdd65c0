/*
 * Packs id, num and result, in that order, into a ProposalVoteRequest and returns the response of
 * the service's request-based voteProposal.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.ProposalVoteRequest
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.voteProposal(
    id: Long,
    num: Int,
    result: Boolean
): BaseResponse<Any> = voteProposal(
    ProposalVoteRequest(
        id,
        num,
        result
    )
)
