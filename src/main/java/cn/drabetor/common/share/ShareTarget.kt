/*
 * Targets for sharing; only some have a UMeng media equivalent.
 */
package cn.drabetor.common.share

enum class ShareTarget {
    WeChat, WeChatMoments, QQ, QZone, Telegram, SaveToLocal
}
