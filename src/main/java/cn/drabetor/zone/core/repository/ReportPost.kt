package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostReportRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The numeric type goes into the theme field and the reason into auditRemark.
 */
suspend fun CommunityRepository.reportPost(type: Int, reason: String, postId: Long) = withContext(Dispatchers.IO) {
    service.reportPost(
        PostReportRequest(theme = type, auditRemark = reason, id = postId)
    )
}
