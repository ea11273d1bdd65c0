/*
 * Follow-list user with boolean flags derived from the numeric follow status.
 */
package cn.drabetor.zone.core.data.response.user

data class FollowUserResponse(
    val userId: Long,
    val avatar: String,
    val nickname: String,
    /**
     * 关注状态：0=未关注；1=已关注；2=相互关注
     */
    val followStatus: Int
) {

    /**
     * Both 1 and 2 count, so mutual implies followed.
     */
    val isFollowed:Boolean
        get() = followStatus.let { it >= 1 }
    val isMutualFollowed:Boolean
        get() = followStatus.let { it == 2 }
}
