/*
 * Wraps the service's request-based DAO name check so callers pass only a name, running the call
 * on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoCheckRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.checkDaoName(daoName: String): BaseResponse<Any> = withContext(Dispatchers.IO) {
    checkDaoName(
        DaoCheckRequest(daoName)
    )
}
