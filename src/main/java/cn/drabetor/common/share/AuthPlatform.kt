/*
 * Platforms that a login result can come from.
 */
package cn.drabetor.common.share

enum class AuthPlatform {
    QQ,
    WeChat
}
