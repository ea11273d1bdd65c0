/*
 * Gives CommunityService a listProposal variant that takes plain values. It packs a DAO id and
 * page position into one ProposalPageRequest and hands that to the request-taking listProposal.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.ProposalPageRequest
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.listProposal(
    daoId: Long,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<ProposalResponse>> {
    // The arguments are positional, so their order must match the ProposalPageRequest constructor:
    // daoId, pageNumber, pageSize.
    return listProposal(
        ProposalPageRequest(
            daoId,
            pageNumber,
            pageSize,
        )
    )
}
