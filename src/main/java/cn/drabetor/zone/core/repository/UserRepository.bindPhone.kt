/*
 * Binds a phone number by putting phone and verify, in that order, into a BindPhoneRequest and
 * calling the service on Dispatchers.IO.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.user.BindPhoneRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.bindPhoneCall(
    phone: String,
    verify: String
): BaseResponse<Any> = withContext(Dispatchers.IO) { service.bindPhone(BindPhoneRequest(phone, verify)) }
