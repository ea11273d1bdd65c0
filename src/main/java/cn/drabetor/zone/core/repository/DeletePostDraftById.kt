package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draft deletion reuses IdRequest, so the draft id travels like any other id.
 */
suspend fun CommunityRepository.deletePostDraftById(draftId: Long): BaseResponse<Any> = withContext(Dispatchers.IO) {
    service.deletePostDraftById(
        IdRequest(draftId)
    )
}
