/*
 * Wraps postId in an IdRequest for the service's updatePostLike overload; only the id is sent, no
 * like state.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.updatePostLike(postId: Long): BaseResponse<Any> =
    updatePostLike(IdRequest(postId))
