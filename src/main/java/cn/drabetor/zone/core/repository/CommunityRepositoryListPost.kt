package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.PostPageRequest
import cn.drabetor.zone.core.data.response.community.PostResponse

/**
 * recommend is inverted into isNewTail: true sends 0, false sends 1, and null sends null.
 */
internal suspend fun CommunityRepository.listPost(
    daoId: Long?,
    recommend: Boolean?,
    keyword: String?,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<PostResponse>> = service.listPost(
    PostPageRequest(
        daoId = daoId,
        isNewTail = recommend?.let { if (it) 0 else 1 },
        name = keyword,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
