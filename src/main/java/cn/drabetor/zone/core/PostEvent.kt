package cn.drabetor.zone.core

sealed interface PostEvent : CommunityEvent {
    data class Delete(val postId: Long) : PostEvent
    data class Like(val postId: Long, val liked: Boolean) : PostEvent

    /**
     * A null comment id means the reply has no such parent comment.
     */
    data class Reply(val postId: Long, val firstCommentId: Long?, val secondCommentId: Long?) : PostEvent
    object Publish : PostEvent
    data class Pinned(val postId: Long, val pinned: Boolean) : PostEvent
    data class Share(val postId: Long) : PostEvent
    data class LikeComment(val postId: Long, val commentId: Long, val liked: Boolean) : PostEvent
}
