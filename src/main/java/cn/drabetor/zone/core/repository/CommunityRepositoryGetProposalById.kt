package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.ProposalResponse

/**
 * Sends the proposal id in an IdRequest; callers must inspect the BaseResponse themselves.
 */
suspend fun getProposalById(proposalId: Long): BaseResponse<ProposalResponse> =
    CommunityRepository.service.getProposalById(IdRequest(proposalId))
