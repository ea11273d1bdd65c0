/*
 * Lets callers fetch a DAO's rating with a bare id, wrapping it in DaoIdRequest for the service.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.DaoIdRequest
import cn.drabetor.zone.core.data.response.community.DaoRatingResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getDaoRating(daoId: Long): BaseResponse<DaoRatingResponse> =
    getDaoRating(DaoIdRequest(daoId))
