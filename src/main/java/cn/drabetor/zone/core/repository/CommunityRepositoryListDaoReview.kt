/*
 * Packs a dao id, a sort type and paging values into a DaoReviewPageRequest and forwards it to the
 * service's listDaoReview overload, returning its paged response unchanged.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.DaoReviewPageRequest
import cn.drabetor.zone.core.data.response.community.DaoReviewResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * sortType is sent under the request field selType.
 */
internal suspend fun CommunityService.listDaoReview(
    daoId: Long,
    sortType: Int,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<DaoReviewResponse>> = listDaoReview(
    DaoReviewPageRequest(
        daoId = daoId,
        selType = sortType,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
