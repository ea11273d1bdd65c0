/*
 * Fetches the sign board from the service on Dispatchers.IO, so a caller on the main thread
 * suspends rather than blocks.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.user.SignBoardResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.getSignBoardCall(): BaseResponse<SignBoardResponse> =
    withContext(Dispatchers.IO) { service.getSignBoard() }
