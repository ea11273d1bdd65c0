package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.DaoPageRequest
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * daoType and keyword are sent as they are; null values are passed on as null, not dropped or
 * defaulted.
 */
internal suspend fun CommunityService.listDao(
    daoType: Int?,
    keyword: String?,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<DaoResponse>> = listDao(
    DaoPageRequest(
        daoType = daoType,
        keyword = keyword,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
