/*
 * Posts a comment or nested reply on a post as a suspending call on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostReplyRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// A comment id of 0 means "none" and is sent as null.
suspend fun CommunityService.replyPost(
    firstCommentId: Long,
    secondCommentId: Long,
    postId: Long,
    comment: String
) = withContext(Dispatchers.IO) {
    // For example, firstCommentId 5 with secondCommentId 0 sends 5 and null, and postId is sent as
    // themeId.
    replyPost(
        PostReplyRequest(
            themeId = postId,
            comment = comment,
            firstCommentId = if (firstCommentId != 0L) firstCommentId else null,
            secondCommentId = if (secondCommentId != 0L) secondCommentId else null
        )
    )
}
