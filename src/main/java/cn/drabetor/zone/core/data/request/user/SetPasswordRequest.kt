/*
 * Wraps a single required, non-null password string.
 */
package cn.drabetor.zone.core.data.request.user

data class SetPasswordRequest(
    val password: String,
)
