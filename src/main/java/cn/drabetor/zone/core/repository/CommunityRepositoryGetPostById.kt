/*
 * Fetches a post by id, wrapping the id in IdRequest so callers need not build the request
 * themselves.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getPostById(postId: Long): BaseResponse<PostResponse> =
    getPostById(IdRequest(postId))
