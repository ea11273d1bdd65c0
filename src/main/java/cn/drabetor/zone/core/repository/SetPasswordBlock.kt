/*
 * Wraps a new password in a SetPasswordRequest and sends it to the shared user service when
 * invoked inside a coroutine.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.SetPasswordRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 设置密码
 *
 * @param password 密码
 */
internal class SetPasswordBlock(
    private val password: String
) : suspend (CoroutineScope) -> BaseResponse<Any> {
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<Any> =
        with(SetPasswordRequest(password)) {
            // The SetPasswordRequest built by with becomes this, and the service's response is
            // returned as-is.
            UserRepository.service.setPassword(this)
        }
    
}
