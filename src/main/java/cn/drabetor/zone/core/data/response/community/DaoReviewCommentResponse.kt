/*
 * Carries one comment on a DAO review, and isLike is true only when likeStatus is exactly 1.
 */
package cn.drabetor.zone.core.data.response.community

data class DaoReviewCommentResponse(
    val id: Long,
    val content: String,
    val createTime: Long,
    val userId: Long,
    val avatar: String,
    val nickname: String,
    val isAuthor: Int,
    val likeNum: Int,
    val likeStatus: Int,
) {
    val isLike = likeStatus == 1
}
