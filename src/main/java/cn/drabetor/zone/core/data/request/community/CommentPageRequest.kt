/*
 * Asks for one page of comments under a given theme.
 */
package cn.drabetor.zone.core.data.request.community

data class CommentPageRequest(
    val themeId: Long,
    val pageNumber: Int,
    val pageSize: Int,
)
