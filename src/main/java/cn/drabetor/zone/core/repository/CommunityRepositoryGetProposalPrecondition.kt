package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoIdRequest
import cn.drabetor.zone.core.data.response.community.ProposalPreconditionResponse

/**
 * Keyed by DAO id rather than proposal id, since it is queried before any proposal exists.
 */
suspend fun getProposalPrecondition(daoId: Long): BaseResponse<ProposalPreconditionResponse> =
    CommunityRepository.service.getProposalPrecondition(DaoIdRequest(daoId))
