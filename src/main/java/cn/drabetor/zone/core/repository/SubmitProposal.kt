/*
 * Builds a ProposalSubmitRequest from daoId, title and content and returns whatever the service's
 * request-based submitProposal suspend call returns.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.ProposalSubmitRequest
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.submitProposal(
    daoId: Long,
    title: String,
    content: String
): BaseResponse<Any> = submitProposal(ProposalSubmitRequest(daoId, title, content))
