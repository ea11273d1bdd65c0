package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.DaoPageRequest
import cn.drabetor.zone.core.data.response.community.DaoResponse

/**
 * daoType is sent as the request's join field and keyword as name; null values are passed on as
 * null, not dropped or defaulted.
 */
internal suspend fun CommunityRepository.listDao(
    daoType: Int?,
    keyword: String?,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<DaoResponse>> = service.listDao(
    DaoPageRequest(
        join = daoType,
        name = keyword,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
