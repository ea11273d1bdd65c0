package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UpdateUserInfoRequest

// 修改用户基础信息
suspend fun updateUserInfoCall(avatar: String?, nickname: String?, signature: String?, backgroundImg: String?): BaseResponse<Any> {
    // A null field is left out of the request, so only the fields given are changed.
    return UserRepository.service.updateUserInfo(
        UpdateUserInfoRequest(
            avatar = avatar,
            nickname = nickname,
            personalSign = signature,
            backgroundImg = backgroundImg
        )
    )
}
