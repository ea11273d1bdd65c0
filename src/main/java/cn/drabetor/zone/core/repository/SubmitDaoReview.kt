/*
 * Packs daoId, stars and content, in that order, into a DaoReviewSubmitRequest and returns the
 * response of the service's request-based submitDaoReview.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoReviewSubmitRequest
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.submitDaoReview(
    daoId: Long,
    stars: Int,
    content: String
): BaseResponse<Any> = submitDaoReview(
    DaoReviewSubmitRequest(
        daoId,
        stars,
        content
    )
)
