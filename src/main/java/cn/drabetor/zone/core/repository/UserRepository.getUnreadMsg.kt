/*
 * Fetches the unread message list from the service on Dispatchers.IO; the BaseResponse wraps a
 * List of UserUnreadMsgResponse entries.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.user.UserUnreadMsgResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.getUnreadMsgCall(): BaseResponse<List<UserUnreadMsgResponse>> =
    withContext(Dispatchers.IO) { service.getUnreadMsg() }
