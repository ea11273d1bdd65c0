/*
 * Sends a like state for a comment under a Dao review through updateDaoReviewLike, the same call
 * the review-level variant uses.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoReviewLikeRequest
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * Unlike the review-level variant, which passes null, commentId is filled in here; isLike true
 * maps to 1, false to 0.
 */
suspend fun CommunityService.updateDaoReviewCommentLikeState(
    isLike: Boolean,
    daoId: Long,
    reviewId: Long,
    commentId: Long
): BaseResponse<Any> = updateDaoReviewLike(
    DaoReviewLikeRequest(
        daoId,
        reviewId,
        commentId,
        if (isLike) 1 else 0
    )
)
