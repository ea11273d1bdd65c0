/*
 * Gives each of the two login modes a fixed string code.
 */
package cn.drabetor.zone.core.data.request.user

enum class LoginMode(val code: String) {
    Verify("verifyCode"),  // 验证码登陆
    Password("pwd")  // 账号密码登陆
}
