/*
 * Calls joinDao with the DAO id in IdRequest; the body is typed Any?, so no typed result comes
 * back.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.joinDao(daoId: Long): BaseResponse<Any?> =
    joinDao(IdRequest(daoId))
