/*
 * Holds a user's display data; the nickname composables read only nickname and isAuthor.
 */
package cn.drabetor.zone.ui.page.community.comment

data class UserState(
    val nickname: String,
    val isAuthor: Boolean,
    val avatarUrl: String = ""
)
