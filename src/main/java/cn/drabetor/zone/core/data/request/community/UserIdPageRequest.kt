/*
 * Holds page number, page size and user id as plain immutable values.
 */
package cn.drabetor.zone.core.data.request.community

data class UserIdPageRequest (
    val pageNumber: Int,
    val pageSize: Int,
    val userId: Long
)
