/*
 * Wraps a DAO id in an IdRequest and returns the service's response unchanged, with nullable
 * DaoResponse data, after running on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.getDaoById(daoId: Long): BaseResponse<DaoResponse?> = withContext(Dispatchers.IO) {
    getDaoById(IdRequest(daoId))
}
