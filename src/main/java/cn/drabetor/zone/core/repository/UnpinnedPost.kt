/*
 * Wraps postId in an IdRequest and delegates to the service's IdRequest overload of unpinnedPost.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.unpinnedPost(postId: Long): BaseResponse<Any> =
    unpinnedPost(IdRequest(postId))
