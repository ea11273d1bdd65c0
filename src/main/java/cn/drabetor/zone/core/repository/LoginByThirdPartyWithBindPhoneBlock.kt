/*
 * Holds a third-party login request that carries a phone number to bind, and forwards it to the
 * shared user service when invoked.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UserLoginByThirdPartyWithBindPhoneRequest
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 三方登录绑定手机号
 *
 * @param request 带绑定手机号的三方登录请求
 */
internal class LoginByThirdPartyWithBindPhoneBlock(
    private val request: UserLoginByThirdPartyWithBindPhoneRequest
) : suspend (CoroutineScope) -> BaseResponse<UserLoginResponse> {
    /**
     * The service's login response is returned directly, so callers see the same result type as a
     * plain login.
     */
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<UserLoginResponse> =
        UserRepository.service.loginByThirdPartyWithBindPhone(request)
}
