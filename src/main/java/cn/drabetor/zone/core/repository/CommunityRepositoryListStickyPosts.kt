package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostResponse

suspend fun listStickyPosts(daoId: Long): BaseResponse<List<PostResponse>> {
    // The DAO id goes in the same IdRequest wrapper that pinnedPost uses for a post id.
    return CommunityRepository.service.listStickyPosts(
        IdRequest(
            daoId,
        )
    )
}
