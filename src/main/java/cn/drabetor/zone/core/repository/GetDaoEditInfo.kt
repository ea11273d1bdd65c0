/*
 * Passes a DAO id as an IdRequest to the service's getDaoEditInfo overload on the IO dispatcher
 * and returns its nullable-data response as is.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.DaoEditInfoResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.getDaoEditInfo(daoId: Long): BaseResponse<DaoEditInfoResponse?> = withContext(Dispatchers.IO) {
    getDaoEditInfo(IdRequest(daoId))
}
