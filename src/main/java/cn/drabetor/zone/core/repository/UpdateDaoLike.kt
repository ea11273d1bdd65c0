package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse

/**
 * Sends only the dao id; no target state is passed, only the id.
 */
suspend fun CommunityRepository.updateDaoLike(daoId: Long): BaseResponse<Any> =
    service.updateDaoLike(IdRequest(daoId))
