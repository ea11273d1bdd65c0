package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.user.FollowUserPageRequest

// Type 2 lists fans, type 1 lists followed users
internal suspend fun listFollowUserCall(
    keyword: String, pageNumber: Int, pageSize: Int, fans: Boolean
) = UserRepository.service.listFollowUser(
    FollowUserPageRequest(
        keyword.ifBlank { null }, pageNumber, pageSize, if (fans) 2 else 1
    )
)
