/*
 * A paged query with a nullable keyword, page number, page size and integer type.
 */
package cn.drabetor.zone.core.data.request.user

data class FollowUserPageRequest(val keyword:String?,val pageNumber:Int,val pageSize:Int,val type :Int)
