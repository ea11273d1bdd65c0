package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.response.user.UserUniqueInfoResponse

// A zero id or a blank nickname is sent as null
internal suspend fun fetchUserUniqueInfo(userId: Long, nickname: String) =
    UserRepository.service.getUserUniqueInfo(UserUniqueInfoResponse(
        userId.takeIf { it != 0L }, nickname.ifBlank { null }
    ))
