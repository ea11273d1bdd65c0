package cn.drabetor.zone.core.data.request.user

/**
 * 实名验证参数
 */
data class VerifyRealInfoRequest(
    val name: String,
    val idCardNumber: String
)
