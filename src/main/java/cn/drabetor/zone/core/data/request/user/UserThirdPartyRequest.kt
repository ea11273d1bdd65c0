package cn.drabetor.zone.core.data.request.user

/**
 * 绑定第三方信息
 */
data class UserThirdPartyRequest (
    val accessToken: String,
    val openType: Int,
    val openid: String,
)
