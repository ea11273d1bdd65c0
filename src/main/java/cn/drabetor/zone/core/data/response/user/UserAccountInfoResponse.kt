/*
 * Plain record of a user's verification, password, phone and third-party binding state.
 */
package cn.drabetor.zone.core.data.response.user

/**
 * qq and isVerified are Boolean despite their 0/1 comments; true means bound or verified.
 */
data class UserAccountInfoResponse(
    val apple: Boolean,
    /**
     * 实名状态：0=未实名；1=已实名
     */
    val isVerified: Boolean,
    /**
     * 是否设置密码
     */
    val password: Boolean,
    /**
     * 手机号
     */
    val phone: String,
    /**
     * 是否绑定qq，0=未绑定，1=已绑定
     */
    val qq: Boolean,
    /**
     * QQ昵称
     */
    val qqNickname: String,
    /**
     * 是否绑定微信
     */
    val wx: Boolean,
    /**
     * 微信昵称
     */
    val wxNickname: String
)
