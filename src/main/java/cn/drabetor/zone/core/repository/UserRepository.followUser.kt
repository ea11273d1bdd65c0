/*
 * Follows or unfollows a user through the service on Dispatchers.IO.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.followUserCall(isFollowed:Boolean,userId: Long): BaseResponse<Any> {
    return withContext(Dispatchers.IO) {
        // isFollowed picks the call: true sends followUser and false sends unfollowUser, both with
        // IdRequest(userId).
        if (isFollowed) {
            service.followUser(IdRequest(userId))
        } else {
            service.unfollowUser(IdRequest(userId))
        }
    }
}
