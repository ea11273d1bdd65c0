package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse

/**
 * Only the post id is sent, wrapped in the shared id request.
 */
suspend fun CommunityRepository.unpinnedPost(postId: Long): BaseResponse<Any> =
    service.unpinnedPost(IdRequest(postId))
