package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostReplyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// A comment id of 0 means "none" and is sent as null.
suspend fun CommunityRepository.replyPost(
    firstCommentId: Long,
    secondCommentId: Long,
    postId: Long,
    comment: String
) = withContext(Dispatchers.IO) {
    // Passing both ids as 0 sends both as null, making a top-level reply.
    service.replyPost(
        PostReplyRequest(
            postId = postId,
            commentContent = comment,
            firstCommentId = if (firstCommentId != 0L) firstCommentId else null,
            secondCommentId = if (secondCommentId != 0L) secondCommentId else null
        )
    )
}
