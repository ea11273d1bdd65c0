package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.ProposalSubmitRequest

/**
 * Sends the title and content as given in one proposal request; nothing is checked here.
 */
suspend fun CommunityRepository.submitProposal(
    daoId: Long,
    title: String,
    content: String
): BaseResponse<Any> = service.submitProposal(ProposalSubmitRequest(daoId, title, content))
