/*
 * Sends a user-info update built with communityAgreeStatus = 1, switching to Dispatchers.IO so the
 * service call runs off the caller's thread.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UpdateUserInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.agreeCommunityContractCall(): BaseResponse<Any> {
    return withContext(Dispatchers.IO) {
        service.updateUserInfo(
            UpdateUserInfoRequest(communityAgreeStatus = 1)
        )
    }
}
