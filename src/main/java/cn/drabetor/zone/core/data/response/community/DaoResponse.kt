/*
 * Carries one DAO record from a response and derives display values from its raw fields, where
 * each status code counts as set only when it equals 1.
 */
package cn.drabetor.zone.core.data.response.community

import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.getCurrentUserId

data class DaoResponse(
    val id: Long,
    val daoId: Long,
    val userId: Long,
    val createName: String,
    val daoLabel: String,
    val daoIntro: String,
    val daoLogo: String,
    val daoName: String,
    val daoType: Int,
    val grade: Float,
    val gradeNum: Int,
    val joinNum: Int,
    val joinStatus: Int,
    val likeNum: Int,
    val likeStatus: Int,
    val users: List<User>
) {
    /**
     * An id of 0 is treated as absent, so daoId is used instead.
     */
    val validId = if (id != 0L) id else daoId

    /**
     * Blank or whitespace-only labels fall back to the default label.
     */
    val label = daoLabel.takeIf {
        it.isNotBlank()
    } ?: "其他"

    val isPersonal = daoType == 1

    val isJoined = joinStatus == 1

    val isLiked = likeStatus == 1

    /**
     * Because this is a getter, it follows login changes, and a current user id of 0 never counts
     * as the owner.
     */
    val isOwned
        get() = LoginManager.state.value.getCurrentUserId().let { it != 0L && it == userId }

    data class User(
        val userId: Long,
        val avatar: String,
        val nickname: String
    )
}
