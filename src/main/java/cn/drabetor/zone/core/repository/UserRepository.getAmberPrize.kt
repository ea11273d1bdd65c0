/*
 * Fetches the prize data for an id by sending IdRequest(id) to the service on Dispatchers.IO,
 * returning the AmberPrizeResponse wrapped in BaseResponse.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.getAmberPrizeCall(id: Long): BaseResponse<AmberPrizeResponse> {
    return withContext(Dispatchers.IO) {
        service.getAmberPrize(IdRequest(id))
    }
}
