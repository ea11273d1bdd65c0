/*
 * Maps each verify-code purpose to a fixed integer code.
 */
package cn.drabetor.zone.core.data.request.app

/**
 * Codes run from 1 to 6 in declaration order, so each code equals its ordinal plus 1.
 */
enum class VerifyCodeType(val code: Int) {
    Login(1),
    ForgetPassword(2),
    BindPhone(3),
    SetPassword(4),
    RebindPhone(5),
    DeleteAccount(6);
}
