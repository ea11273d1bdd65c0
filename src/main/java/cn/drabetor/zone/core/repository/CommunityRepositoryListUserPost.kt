/*
 * Fetches one page of a user's posts. It builds the same UserIdPageRequest as listUserDao, in the
 * same order: pageNumber, pageSize, userId.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.UserIdPageRequest
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.listUserPost(
    pageNumber: Int,
    pageSize: Int,
    userId: Long,
): BaseResponse<Page<PostResponse>> {
    // The arguments are positional, so pageNumber, pageSize and userId must match the
    // UserIdPageRequest constructor order exactly.
    return listUserPost(
        UserIdPageRequest(
            pageNumber,
            pageSize,
            userId,
        )
    )
}
