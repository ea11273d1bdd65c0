/*
 * Turns a comment's liked flag into a CommentLikeRequest for the service's request-based
 * updateCommentLiked.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.CommentLikeRequest
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.updateCommentLiked(
    commentId: Long,
    postId: Long,
    liked: Boolean
): BaseResponse<Any> {
    // The Boolean goes out as an Int: liked true sends 1, false sends 0.
    return updateCommentLiked(
        CommentLikeRequest(commentId, postId, if (liked) 1 else 0)
    )
}
