package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostResponse

/**
 * Sends the post id as an IdRequest and returns the response unchanged.
 */
suspend fun getPostById(postId: Long): BaseResponse<PostResponse> =
    CommunityRepository.service.getPostById(IdRequest(postId))
