/*
 * Plain sign-in board data with no derived fields or logic.
 */
package cn.drabetor.zone.core.data.response.user

data class SignBoardResponse(
    val credit: Int,
    val credits: List<Int>,
    val days: Int,
    val signOpen: Boolean,
    val isSignInToday: Boolean
)
