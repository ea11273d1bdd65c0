/*
 * Carries a phone number, the code to check and an integer type.
 */
package cn.drabetor.zone.core.data.request.app

data class CheckVerifyCodeRequest(
    val phone: String,
    val code: String,
    val type: Int
)
