/*
 * Sends a sign-in call with no arguments to the shared user service and returns its response.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 签到
 */
internal class SignInBlock : suspend (CoroutineScope) -> BaseResponse<Any> {
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<Any> =
        UserRepository.service.signIn()
}
