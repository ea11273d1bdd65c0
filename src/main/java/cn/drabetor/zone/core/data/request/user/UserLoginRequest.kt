/*
 * Holds the account and login mode; clientId has a fixed default, and password and verifyCode
 * default to null.
 */
package cn.drabetor.zone.core.data.request.user

data class UserLoginRequest(
    val accountNumber: String,
    val clientId: String = "fzcloud-client-buc",
    val loginMode: String,
    val password: String? =null,
    val verifyCode: String? =null,
)
