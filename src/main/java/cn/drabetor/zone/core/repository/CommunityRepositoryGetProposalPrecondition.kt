/*
 * Asks the service for the proposal preconditions of a DAO, keyed by the DAO id rather than by any
 * proposal id.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoIdRequest
import cn.drabetor.zone.core.data.response.community.ProposalPreconditionResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getProposalPrecondition(daoId: Long): BaseResponse<ProposalPreconditionResponse> =
    getProposalPrecondition(DaoIdRequest(daoId))
