/*
 * Sends an unbind request for the given open type through the user service and returns the raw
 * response.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UserThirdPartyRequest

suspend fun unbindThirdPartyInfoCall(openType: Int): BaseResponse<Any> {
    return UserRepository.service.unbindThirdPartyInfo(UserThirdPartyRequest("", openType, ""))
}
