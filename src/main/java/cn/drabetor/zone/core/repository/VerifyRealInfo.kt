package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.VerifyRealInfoRequest

/**
 * 基础实名认证
 *
 * @param name String, 姓名
 * @param idCardNumber String, 身份证号
 */
suspend fun verifyRealInfoCall(name: String, idCardNumber: String): BaseResponse<Any> {
    // Name and ID number are passed to the service unchanged, with no local check.
    return UserRepository.service.verifyRealInfo(
        VerifyRealInfoRequest(
            name = name,
            idCardNumber = idCardNumber
        )
    )
}
