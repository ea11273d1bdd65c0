/*
 * Fetches the sticky posts of a DAO by wrapping the DAO id in a generic IdRequest for the service.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.listStickyPosts(daoId: Long): BaseResponse<List<PostResponse>> {
    // IdRequest holds a bare id, so passing the wrong kind of id is not caught here.
    return listStickyPosts(
        IdRequest(
            daoId,
        )
    )
}
