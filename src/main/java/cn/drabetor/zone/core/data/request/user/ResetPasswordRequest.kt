/*
 * Bundles phone, code and password; all three are required and non-null.
 */
package cn.drabetor.zone.core.data.request.user

data class ResetPasswordRequest(
    val phone: String,
    val code: String,
    val password: String,
)
