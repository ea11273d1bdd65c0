package cn.drabetor.zone.core.data.response.user

/**
 * 用户实名信息
 */
data class UserRealInfoResponse(
    val avatar: String,
    val name: String,
    val idCardNumber: String,
)
