/*
 * Wraps a post id in an IdRequest and hands it to the service's deletePost overload on the IO
 * dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.deletePost(postId: Long): BaseResponse<Any> = withContext(Dispatchers.IO) {
    deletePost(IdRequest(postId))
}
