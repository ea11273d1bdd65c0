/*
 * Describes one post comment; replies reuse this same type through secondCommentInfos, so replies
 * can nest.
 */
package cn.drabetor.zone.core.data.response.community

data class PostCommentResponse(
    val id: Long,
    val comment: String,
    val createTime: Long,
    val userId: Long,
    val nickname: String,
    val avatar: String,
    val isAuthor: Int,
    val likeNum: Int,
    val likeStatus: Int,
    val secondCommentNum: Int,
    val secondCommentInfos: List<PostCommentResponse>,
    val secondCommentId: Long,
    val replayIsAuthor: Int,
    val replayUserId: Long,
    val replayNickName: String,
) {
    /**
     * Set once when the object is built; only likeStatus 1 counts as liked.
     */
    val isLike = likeStatus == 1
}
