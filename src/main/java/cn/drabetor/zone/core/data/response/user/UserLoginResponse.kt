package cn.drabetor.zone.core.data.response.user

/**
 * 登录参数类
 *
 * @property actionType 登录类型（2：注册）
 * @property expiresIn 过期时间
 * @property token token
 * @property tokenType token类型
 * @property refreshToken refreshToken
 * @property userLoginInfo 用户信息
 */
data class UserLoginResponse(
    val actionType: Int,
    val expiresIn: Long,
    val token: String,
    val tokenType: String,
    val refreshToken: String,
    val userLoginInfo: UserInfoResponse
) {
    /**
     * 是否是注册
     */
    fun isRegister(): Boolean {
        // Only action type 2 means registration; every other value, including unknown ones, is
        // treated as a plain login.
        return actionType == 2
    }
}
