package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends only the post id wrapped in an IdRequest, on the IO dispatcher.
 */
suspend fun CommunityRepository.reportPostShare(postId: Long) = withContext(Dispatchers.IO) {
    service.reportPostShare(IdRequest(id = postId))
}
