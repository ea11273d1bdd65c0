/*
 * Holds a prepared login request and, when invoked as a suspending function, forwards it to the
 * shared user service's login call.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.UserLoginRequest
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 登录
 *
 * @param request 用户登录请求
 */
internal class LoginBlock(
    private val request: UserLoginRequest
) : suspend (CoroutineScope) -> BaseResponse<UserLoginResponse> {
    /**
     * The stored request object is sent as it is, and the response comes back unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<UserLoginResponse> =
        UserRepository.service.login(request)

}
