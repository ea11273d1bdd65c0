/*
 * Builds a password reset request from a phone number, SMS code and new password, and sends it to
 * the shared user service within a suspending call.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.ResetPasswordRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 重置密码
 *
 * @param phone 用户手机号
 * @param verify 用户手机号短信验证码
 * @param password 密码
 */
internal class ResetPasswordBlock(
    private val phone: String,
    private val verify: String,
    private val password: String
) : suspend (CoroutineScope) -> BaseResponse<Any> {
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<Any> =
        with(ResetPasswordRequest(phone, verify, password)) {
            UserRepository.service.resetPassword(this)
        }
    
}
