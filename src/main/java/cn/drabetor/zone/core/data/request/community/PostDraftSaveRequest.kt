/*
 * id defaults to null; daoId is nullable but has no default, so callers must pass it.
 */
package cn.drabetor.zone.core.data.request.community

data class PostDraftSaveRequest(
    val id: Long? = null,
    val daoId: Long?,
    val content: String,
    val title: String,
)
