package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UpdateUserInfoRequest

// 修改用户基础信息
suspend fun updateUserInfo(avatar: String, nickname: String, signature: String, backgroundImg: String): BaseResponse<Any> {
    // Every field is sent as given, so callers must pass current values for fields left unchanged.
    return UserRepository.service.updateUserInfo(
        UpdateUserInfoRequest(
            avatar = avatar,
            nickname = nickname,
            signature = signature,
            backgroundImg = backgroundImg
        )
    )
}
