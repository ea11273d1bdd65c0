/*
 * Holds a review with its like state and nested comments; Moshi fills dislikeNum from the JSON key
 * belittleNum.
 */
package cn.drabetor.zone.core.data.response.community

import com.squareup.moshi.Json

data class DaoReviewResponse(
    val userId: Long,
    val avatar: String,
    val nickname: String,
    val id: Long,
    val grade: Int,
    val content: String,
    val createTime: Long,
    val likeStatus: Int,
    val likeNum: Int,
    @Json(name = "belittleNum")
    val dislikeNum: Int,
    val commentNum: Int,
    val secondCommInfos: List<Comment>,
    val secondComments: List<Comment>,
) {
    /**
     * Both flags are set once when the object is built: likeStatus 1 means liked, 2 means
     * disliked, and any other value leaves both false.
     */
    val isLike = likeStatus == 1
    val isDislike = likeStatus == 2

    /**
     * Nested comment shape, where createTime is a String rather than the review's Long.
     */
    data class Comment(
        val userId: Long,
        val avatar: String,
        val nickname: String,
        val isAuthor: Int,
        val id: Long,
        val content: String,
        val createTime: String,
        val likeNum: Int,
    )
}
