/*
 * Sends a review's like state to updateDaoReviewLike with a null comment id, folding two Booleans
 * into one code.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoReviewLikeRequest
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * isLike wins over isDislike: (true, true) gives 1, (false, true) gives 2, (false, false) gives 0.
 */
suspend fun CommunityService.updateDaoReviewLikeState(
    isLike: Boolean,
    isDislike: Boolean,
    daoId: Long,
    reviewId: Long
): BaseResponse<Any> = updateDaoReviewLike(
    DaoReviewLikeRequest(
        daoId,
        reviewId,
        null,
        if (isLike) 1 else if (isDislike) 2 else 0
    )
)
