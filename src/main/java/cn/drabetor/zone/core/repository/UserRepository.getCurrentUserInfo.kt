/*
 * Loads the current user's info from the service with no arguments, moving the call onto
 * Dispatchers.IO and returning the wrapped UserInfoResponse.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.user.UserInfoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.getCurrentUserInfoCall(): BaseResponse<UserInfoResponse> =
    withContext(Dispatchers.IO) { service.getCurrentUserInfo() }
