package cn.drabetor.zone.ui.page.mine.notice.community

import androidx.compose.ui.platform.LocalContext

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.user.UserNoticeCommunityResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeCommunityAdapter : BaseComposeAdapter<UserNoticeCommunityResponse>() {

    override fun convert(holder: BaseViewHolder, item: UserNoticeCommunityResponse) {
        // The content is set again each time a row is bound, so a recycled view shows only the
        // current item.
        getComposeView(holder).setContent {
            val context = LocalContext.current
            ZoneTheme {
                NoticeItem(item) {
                    // A deleted target only shows a toast and never opens the detail page;
                    // otherwise the post opens at its first comment.
                    if (item.isTargetDeleted) ToastUtils.showShort("您访问的内容已被删除")
                    else PostDetailActivity.start(context, item.themeId, item.firstCommentId)
                }
            }
        }
    }

}
