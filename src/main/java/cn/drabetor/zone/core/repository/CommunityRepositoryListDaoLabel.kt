/*
 * Fetches dao labels by delegating straight to the repository's service, adding no parameters or
 * mapping.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.DaoLabelResponse

internal suspend fun CommunityRepository.listDaoLabel(): BaseResponse<List<DaoLabelResponse>> =
    service.listDaoLabel()
