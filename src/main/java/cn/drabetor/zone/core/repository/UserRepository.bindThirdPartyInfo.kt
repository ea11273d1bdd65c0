/*
 * Passes a caller-built third-party binding request unchanged to the service on Dispatchers.IO;
 * any exception thrown by the call reaches the caller.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UserThirdPartyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.bindThirdPartyInfoCall(request: UserThirdPartyRequest): BaseResponse<Any> =
    withContext(Dispatchers.IO) { service.bindThirdPartyInfo(request) }
