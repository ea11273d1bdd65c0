/*
 * Fetches a review through getMyDaoReview keyed only by the DAO id; unlike getDaoReview, no review
 * id is sent.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoIdRequest
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getMyDaoReview(daoId: Long): BaseResponse<DaoReviewResponse> =
    getMyDaoReview(DaoIdRequest(daoId))
