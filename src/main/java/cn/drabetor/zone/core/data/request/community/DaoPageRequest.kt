/*
 * Holds a page number and size, plus optional daoType and keyword filters that default to null.
 */
package cn.drabetor.zone.core.data.request.community

data class DaoPageRequest(
    val daoType: Int? = null,
    val keyword: String? = null,
    val pageNumber: Int,
    val pageSize: Int
)
