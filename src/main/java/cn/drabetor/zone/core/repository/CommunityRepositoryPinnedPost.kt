/*
 * Calls the service's pinnedPost with the post id wrapped in an IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * The body is typed Any, so callers get no specific payload type.
 */
suspend fun CommunityService.pinnedPost(postId: Long): BaseResponse<Any> {
    return pinnedPost(IdRequest(postId))
}
