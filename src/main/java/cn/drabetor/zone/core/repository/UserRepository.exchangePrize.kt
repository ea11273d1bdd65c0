/*
 * Exchanges the prize with the given id by wrapping it in an IdRequest for the service on
 * Dispatchers.IO; the response carries a Boolean.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.exchangePrizeCall(id: Long): BaseResponse<Boolean> {
    return withContext(Dispatchers.IO) {
        service.exchangePrize(IdRequest(id))
    }
}
