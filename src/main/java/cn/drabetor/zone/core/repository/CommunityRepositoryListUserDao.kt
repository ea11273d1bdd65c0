/*
 * Fetches one page of the DAOs tied to a user. It packs the paging values and the user id into a
 * UserIdPageRequest for the service's listUserDao.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.UserIdPageRequest
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * The paging values come before the user id here, the reverse of the proposal lookups. Callers
 * that use positional arguments must follow this order.
 */
suspend fun CommunityService.listUserDao(
    pageNumber: Int,
    pageSize: Int,
    userId: Long,
): BaseResponse<Page<DaoResponse>> {
    return listUserDao(
        UserIdPageRequest(
            pageNumber,
            pageSize,
            userId,
        )
    )
}
