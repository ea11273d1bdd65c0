package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.DaoReviewPageRequest
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse

/**
 * sortType is sent as a raw Int with no checking, so only values the service accepts give a
 * meaningful order.
 */
internal suspend fun CommunityRepository.listDaoReview(
    daoId: Long,
    sortType: Int,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<DaoReviewResponse>> = service.listDaoReview(
    DaoReviewPageRequest(
        daoId = daoId,
        sortType = sortType,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
