/*
 * Combines third-party login fields with a phone and verify code; all seven are required.
 */
package cn.drabetor.zone.core.data.request.user

data class UserLoginByThirdPartyWithBindPhoneRequest(
    val accessToken: String,
    val avatar: String,
    val nickname: String,
    val openType:Int,
    val openid: String,
    val phone: String,
    val verifyCode: String
)
