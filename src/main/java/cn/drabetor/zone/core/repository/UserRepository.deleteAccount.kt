/*
 * Requests account deletion by calling the service on Dispatchers.IO with a verify-code check
 * request.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.app.CheckVerifyCodeRequest
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.deleteAccountCall(phone: String, code: String): BaseResponse<Any> {
    return withContext(Dispatchers.IO) {
        // The DeleteAccount type code ties this phone and code check to account deletion.
        service.deleteAccount(CheckVerifyCodeRequest(phone, code, VerifyCodeType.DeleteAccount.code))
    }
}
