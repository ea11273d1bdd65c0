/*
 * Kotlin helpers for the bottom menu: a shortcut for adding a row to a list, showBottomMenu, which
 * hands off to BottomMenuPopup.show, and showLinkShareMenu, which turns share targets into rows
 * that share a link and then report the chosen target.
 */
@file:JvmName("BottomMenuPopupKt")

package cn.drabetor.zone.ui.common.popup

import android.app.Activity
import android.content.Context
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.zone.ui.R

fun MutableList<BottomMenuItem>.add(icon: Int, title: String, onClick: () -> Unit) =
    add(BottomMenuItem(icon, title, onClick))

fun Context.showBottomMenu(
    items: List<BottomMenuItem>
) {
    BottomMenuPopup.show(this, items)
}

fun Context.showLinkShareMenu(
    title: String,
    desc: String,
    linkUrl: String,
    thumbnail: String,
    targets: List<ShareTarget>,
    onItemClick: (ShareTarget) -> Unit
) {
    val items = targets.map {
        // SaveToLocal gets a link icon and a fixed label instead of its own icon and title.
        val iconResId = when (it) {
            ShareTarget.SaveToLocal -> R.drawable.common_share_link_ic
            else -> it.iconResId
        }
        val text = when (it) {
            ShareTarget.SaveToLocal -> "分享链接"
            else -> it.title
        }
        BottomMenuItem(iconResId, text) {
            // This cast throws when the row is tapped unless the receiving Context is an Activity.
            ShareUtils.shareLink(this as Activity, it, title, desc, linkUrl, thumbnail)
            onItemClick(it)
        }
    }
    showBottomMenu(items)

}
