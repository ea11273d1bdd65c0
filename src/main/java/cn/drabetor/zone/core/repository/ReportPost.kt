package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostReportRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The numeric type goes into complaintType and the post id into relationId.
 */
suspend fun CommunityService.reportPost(type: Int, reason: String, postId: Long) = withContext(Dispatchers.IO) {
    reportPost(
        PostReportRequest(complaintType = type, reason = reason, relationId = postId)
    )
}
