/*
 * Wraps a draft id in an IdRequest for the service's request-taking overload, suspending the
 * caller while it runs on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.deletePostDraftById(draftId: Long): BaseResponse<Any> = withContext(Dispatchers.IO) {
    deletePostDraftById(
        IdRequest(draftId)
    )
}
