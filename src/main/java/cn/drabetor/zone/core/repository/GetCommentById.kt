/*
 * Wraps a comment id in an IdRequest for the service call on the IO dispatcher; the returned data
 * is nullable, so callers must handle null.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.getCommentById(commentId: Long): BaseResponse<PostCommentResponse?> = withContext(Dispatchers.IO) {
    getCommentById(IdRequest(commentId))
}
