/*
 * Pages through the comments under one dao review: the arguments go into a
 * DaoReviewCommentPageRequest for the service's listDaoReviewComment overload, and its response
 * comes back unchanged.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.DaoReviewCommentPageRequest
import cn.drabetor.zone.core.data.response.community.DaoReviewCommentResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * reviewId is sent as firstGradeId, alongside daoId.
 */
internal suspend fun CommunityService.listDaoReviewComment(
    daoId: Long,
    reviewId: Long,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<DaoReviewCommentResponse>> = listDaoReviewComment(
    DaoReviewCommentPageRequest(
        daoId = daoId,
        firstGradeId = reviewId,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
