/*
 * Builds the bottom-menu actions for a community post (share, copy, pin toggle, delete or report)
 * and the confirm dialogs for deleting a post and leaving a DAO. The delete and leave actions
 * first show a TextConfirmPopup, and CommunityOneshot is called only after the user confirms and
 * the popup is dismissed.
 */
package cn.drabetor.zone.ui.ext

import android.content.Context
import cn.drabetor.common.share.ShareTarget
import cn.drabetor.zone.core.EventReporter
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.data.response.community.PostResponse
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.BottomMenuItem
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.popup.add
import cn.drabetor.zone.ui.common.popup.genericShareTargets
import cn.drabetor.zone.ui.common.popup.showBottomMenu
import cn.drabetor.zone.ui.common.popup.showLinkShareMenu
import cn.drabetor.zone.ui.page.community.CommunityOneshot
import cn.drabetor.zone.ui.page.community.post.report.ReportActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * The menu order is fixed: share, copy, the pin toggle for owners only, then delete for the post's
 * owner or report for anyone else, so the menu always holds three or four items.
 */
fun Context.showMorePopup(post: PostResponse, dao: DaoResponse? = null) {
    val items = mutableListOf<BottomMenuItem>()
    items.add(R.drawable.common_share_ic, "分享") {
        showSharePopup(post)
    }
    items.add(R.drawable.common_copy_ic, "复制") {
        // Copies the HTML-decoded content, so entities such as &amp; become plain characters on
        // the clipboard.
        ClipboardUtils.copyText(EncodeUtils.htmlDecode(post.content).toString())
        ToastUtils.showShort("复制成功")
    }
    // Pinning is offered when the post belongs to the user's DAO or the passed DAO is owned; a
    // null dao leaves only the post flag. The label shows the opposite of the current pinned
    // state.
    if (post.isDaoOwned || dao?.isOwned == true) {
        items.add(R.drawable.community_post_pinned_ic, if (post.isPinned) "取消置顶" else "置顶") {
            CommunityOneshot.togglePinnedState(this, post, true)
        }
    }
    if (post.isOwned) {
        items.add(R.drawable.common_delete_ic, "删除") {
            deletePost(post.themeId)
        }
    } else {
        items.add(R.drawable.common_report_ic, "举报") {
            ReportActivity.start(this, post.themeId)
        }
    }
    showBottomMenu(items)
}

/**
 * The title uses a non-blank post title or else the raw content, cut to 20 characters, while desc
 * is the decoded content cut to 30. Telegram is added to the generic targets, and a click on any
 * target reports a share event for the post.
 */
fun Context.showSharePopup(post: PostResponse) = showLinkShareMenu(
    title = (post.title.takeIf { it.isNotBlank() } ?: post.content).take(20),
    desc = EncodeUtils.htmlDecode(post.content).toString().take(30),
    linkUrl = NetworkConst.WebLink.getSharePostUrl(post.themeId, post.isLongType),
    thumbnail = "",
    targets = genericShareTargets + ShareTarget.Telegram,
    onItemClick = { EventReporter.reportForPostShare(post.themeId) }
)

/**
 * Cancel only dismisses; confirm dismisses first and then deletes using the popup's own context.
 */
fun Context.deletePost(postId: Long) = TextConfirmPopup.show(
    context = this,
    text = "是否删除该主题？",
    textMaxLines = 1,
    onDismissClick = { it.dismiss() },
    onConfirmClick = {
        it.dismiss()
        CommunityOneshot.deletePost(it.context, postId)
    }
)

/**
 * Uses the same confirm flow as deletePost, and passes autoRefresh and onLeaveDao through to
 * CommunityOneshot.joinDao unchanged.
 */
fun Context.leaveDao(
    daoId: Long,
    autoRefresh: Boolean = true,
    onLeaveDao: () -> Unit = {}
) = TextConfirmPopup.show(
    context = this,
    text = "是否退出该DAO？",
    textMaxLines = 1,
    onDismissClick = { it.dismiss() },
    onConfirmClick = {
        it.dismiss()
        CommunityOneshot.joinDao(it.context, daoId, false, autoRefresh, onLeaveDao)
    }
)
