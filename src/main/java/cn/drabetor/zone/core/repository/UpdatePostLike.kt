package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse

/**
 * Sends only the post id; the request carries no liked flag.
 */
suspend fun CommunityRepository.updatePostLike(postId: Long): BaseResponse<Any> =
    service.updatePostLike(IdRequest(postId))
