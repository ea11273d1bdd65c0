/*
 * Maps share targets to UMeng media; Telegram and SaveToLocal have no mapping and throw
 * IllegalArgumentException, so callers must handle them first.
 */
@file:JvmName("ShareTargetKt")

package cn.drabetor.common.share

import com.umeng.socialize.bean.SHARE_MEDIA

fun ShareTarget.toUMShareMedia(): SHARE_MEDIA = when (this) {
    ShareTarget.WeChat -> SHARE_MEDIA.WEIXIN
    ShareTarget.WeChatMoments -> SHARE_MEDIA.WEIXIN_CIRCLE
    ShareTarget.QQ -> SHARE_MEDIA.QQ
    ShareTarget.QZone -> SHARE_MEDIA.QZONE
    ShareTarget.Telegram, ShareTarget.SaveToLocal -> throw IllegalArgumentException()
}
