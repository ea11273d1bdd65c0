/*
 * Looks up a review's like information by wrapping the review id in the shared IdRequest type.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.DaoReviewLikeInfoResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * Only the review id is sent, with no DAO id.
 */
suspend fun CommunityService.getDaoReviewLikeInfo(reviewId: Long): BaseResponse<DaoReviewLikeInfoResponse> =
    getDaoReviewLikeInfo(IdRequest(reviewId))
