/*
 * Reports a share of a post by wrapping its id in an id request, run on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.reportPostShare(postId: Long) = withContext(Dispatchers.IO) {
    reportPostShare(IdRequest(id = postId))
}
