/*
 * Paging request with an optional keyword filter, page number and size.
 */
package cn.drabetor.common.data.request

data class PageRequest(
    val keyword: String? = null,
    val pageNumber: Int,
    val pageSize: Int,
)
