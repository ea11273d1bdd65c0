package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoIdRequest
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse

/**
 * Needs only the DAO id; which user's review comes back is not passed here.
 */
suspend fun getMyDaoReview(daoId: Long): BaseResponse<DaoReviewResponse> =
    CommunityRepository.service.getMyDaoReview(DaoIdRequest(daoId))
