package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.PostPublishRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The isLongType flag is sent as daoTag 1 for true and 0 for false; image and video urls are
 * passed through as single strings.
 */
suspend fun CommunityRepository.publishPost(
    daoId: Long,
    title: String,
    content: String,
    imageUrl: String,
    videoUrl: String,
    isLongType: Boolean
) = withContext(Dispatchers.IO) {
    service.publishPost(
        PostPublishRequest(
            daoId = daoId,
            postTitle = title,
            postContent = content,
            postImages = imageUrl,
            videoFileList = videoUrl,
            daoTag = if (isLongType) 1 else 0
        )
    )
}
