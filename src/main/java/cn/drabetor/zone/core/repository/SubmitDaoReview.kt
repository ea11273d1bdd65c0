package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoReviewSubmitRequest

/**
 * Wraps the arguments in one request and returns the service response unchanged, without checking
 * the star range.
 */
suspend fun CommunityRepository.submitDaoReview(
    daoId: Long,
    stars: Int,
    content: String
): BaseResponse<Any> = service.submitDaoReview(
    DaoReviewSubmitRequest(
        daoId,
        stars,
        content
    )
)
