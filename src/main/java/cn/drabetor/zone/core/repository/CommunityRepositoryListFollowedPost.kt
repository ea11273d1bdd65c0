/*
 * Sends only page number and size, in a PostPageRequest, to the service and returns its paged
 * posts.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.PostPageRequest
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * The call goes to listPostFollowed, and the other fields of PostPageRequest keep their
 * constructor defaults.
 */
internal suspend fun CommunityService.listFollowedPost(
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<PostResponse>> = listPostFollowed(
    PostPageRequest(
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
