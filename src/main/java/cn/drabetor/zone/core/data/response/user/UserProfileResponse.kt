package cn.drabetor.zone.core.data.response.user

/**
 * 用户主页信息
 */
data class UserProfileResponse(
    val id: Long,
    val avatar: String,
    val nickname: String,
    val personalSign: String?,
    val backgroundImg: String?,
    val isFollowed: Boolean,
    val isMySelf: Boolean,
    val isCreator: Boolean,
    val creatorNftId: Long,
    val creatorNftName: String,
    val totalLikes: Int,
    val followNum: Int,
    val fansNum: Int,
)
