/*
 * Names a comment within its theme, plus an integer type code.
 */
package cn.drabetor.zone.core.data.request.community

data class CommentLikeRequest(
    val commentId: Long,
    val themeId: Long,
    val type: Int,
)
