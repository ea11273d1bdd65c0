/*
 * Fetches a single DAO review through the service using both ids.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoReviewRequest
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * The ids are passed positionally, so DaoReviewRequest's first parameter gets daoId and its second
 * gets reviewId.
 */
suspend fun CommunityService.getDaoReview(daoId: Long, reviewId: Long): BaseResponse<DaoReviewResponse> =
    getDaoReview(DaoReviewRequest(daoId, reviewId))
