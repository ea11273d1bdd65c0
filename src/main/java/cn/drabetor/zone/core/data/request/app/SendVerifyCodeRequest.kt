/*
 * Carries a phone number, a nullable phoneArea and an integer type.
 */
package cn.drabetor.zone.core.data.request.app

data class SendVerifyCodeRequest(
    val phone: String,
    val phoneArea: String?,
    val type: Int
)
