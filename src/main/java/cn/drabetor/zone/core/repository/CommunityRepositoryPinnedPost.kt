package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse

/**
 * The body is typed Any, so callers can rely only on the response's status fields.
 */
suspend fun pinnedPost(postId: Long): BaseResponse<Any> {
    return CommunityRepository.service.pinnedPost(IdRequest(postId))
}
