package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse

/**
 * Wraps the id in an IdRequest and returns the service response as is, with no unwrapping or error
 * mapping.
 */
internal suspend fun CommunityRepository.leaveDao(
    daoId: Long,
): BaseResponse<Any?> = service.leaveDao(
    IdRequest(id = daoId),
)
