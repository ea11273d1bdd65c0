/*
 * Holds a prepared third-party login request and, when invoked in a coroutine, sends it to the
 * shared user service.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UserThirdPartyRequest
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 三方登录
 *
 * @param request 三方登录请求
 */
internal class LoginByThirdPartyBlock(
    private val request: UserThirdPartyRequest
) : suspend (CoroutineScope) -> BaseResponse<UserLoginResponse> {
    /**
     * The stored request is forwarded unchanged, and the login response is returned as the service
     * gives it.
     */
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<UserLoginResponse> =
        UserRepository.service.loginByThirdParty(request)
}
