/*
 * Wraps daoId in an IdRequest and passes it to the service's leaveDao overload that takes a
 * request, returning that response.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService

internal suspend fun CommunityService.leaveDao(
    daoId: Long,
): BaseResponse<Any?> = leaveDao(
    IdRequest(id = daoId),
)
