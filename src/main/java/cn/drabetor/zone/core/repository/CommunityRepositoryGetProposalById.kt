/*
 * Fetches one proposal by id; the extension only wraps the id in IdRequest and returns the
 * service's BaseResponse unchanged.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getProposalById(proposalId: Long): BaseResponse<ProposalResponse> =
    getProposalById(IdRequest(proposalId))
