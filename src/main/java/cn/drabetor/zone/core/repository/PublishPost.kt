package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostPublishRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The isLongType flag is sent as themeType 1 for true and 0 for false; image and video urls are
 * passed through as single strings.
 */
suspend fun CommunityService.publishPost(
    daoId: Long,
    title: String,
    content: String,
    imageUrl: String,
    videoUrl: String,
    isLongType: Boolean
) = withContext(Dispatchers.IO) {
    publishPost(
        PostPublishRequest(
            daoId = daoId,
            title = title,
            content = content,
            imageUrl = imageUrl,
            videoUrl = videoUrl,
            themeType = if (isLongType) 1 else 0
        )
    )
}
