package cn.drabetor.zone.core.data.request.user

/**
 * @param avatar 用户头像
 * @param nickname 用户昵称
 * @param personalSign 个人签名
 * @param backgroundImg 背景图片
 * @param communityAgreeStatus 同意协议签名是否通过
 */
data class UpdateUserInfoRequest(
    val avatar: String? = null,
    val nickname: String? = null,
    val personalSign: String? = null,
    val backgroundImg: String? = null,
    val communityAgreeStatus:Int? = null
)
