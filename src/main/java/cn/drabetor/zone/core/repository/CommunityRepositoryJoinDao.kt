package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse

/**
 * The payload is typed Any?, so callers should rely on the response status, not its data.
 */
suspend fun joinDao(daoId: Long): BaseResponse<Any?> =
    CommunityRepository.service.joinDao(IdRequest(daoId))
