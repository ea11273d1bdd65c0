package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.PostPageRequest
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * recommend is inverted into listType: true sends 0, false sends 1, and null sends null.
 */
internal suspend fun CommunityService.listPost(
    daoId: Long?,
    recommend: Boolean?,
    keyword: String?,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<PostResponse>> = listPost(
    PostPageRequest(
        daoId = daoId,
        listType = recommend?.let { if (it) 0 else 1 },
        keyword = keyword,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
