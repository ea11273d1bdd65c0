package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.PostDraftResponse

/**
 * Fetches a draft by its own id, sent through the same IdRequest type as posts.
 */
suspend fun getPostDraftById(draftId: Long): BaseResponse<PostDraftResponse> =
    CommunityRepository.service.getPostDraftById(IdRequest(draftId))
