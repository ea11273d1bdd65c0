/*
 * Only pageNumber and pageSize lack defaults; includeComment defaults to 0 and the other filters
 * default to null.
 */
package cn.drabetor.zone.core.data.request.community

data class PostPageRequest(
    val daoId: Long? = null,
    val listType: Int? = null,
    val includeComment: Int = 0,
    val keyword: String? = null,
    val pageNumber: Int,
    val pageSize: Int
)
