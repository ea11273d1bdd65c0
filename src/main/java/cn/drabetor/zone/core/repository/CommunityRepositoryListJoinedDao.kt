/*
 * Wraps page number and size in a plain PageRequest rather than a community request type and
 * passes it to the service's listJoinedDao overload, returning its response.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.domain.service.CommunityService

internal suspend fun CommunityService.listJoinedDao(
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<DaoResponse>> = listJoinedDao(
    PageRequest(
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
