/*
 * Carries a theme id and comment text, and either comment id may be null.
 */
package cn.drabetor.zone.core.data.request.community

data class PostReplyRequest (
    val themeId: Long,
    val comment: String,
    val firstCommentId: Long?,
    val secondCommentId: Long?
)
