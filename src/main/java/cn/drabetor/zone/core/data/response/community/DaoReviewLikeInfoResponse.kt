/*
 * Holds a review's like and belittle counts plus the listed users' avatars and ids.
 */
package cn.drabetor.zone.core.data.response.community

data class DaoReviewLikeInfoResponse(
    val belittleNum: Int,
    val likeNum: Int,
    val userInfo: List<User>,
) {
    data class User(
        val avatar: String,
        val userId: Long
    )
}
