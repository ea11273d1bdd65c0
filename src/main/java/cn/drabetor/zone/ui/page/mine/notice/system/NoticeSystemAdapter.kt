/*
 * Binds each UserNoticeResponse to a notice_system_item row: title, message and formatted send
 * time.
 */
package cn.drabetor.zone.ui.page.mine.notice.system

import cn.drabetor.common.core.AppRules
import cn.drabetor.zone.core.data.response.user.UserNoticeResponse
import cn.drabetor.zone.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeSystemAdapter :
    BaseQuickAdapter<UserNoticeResponse, BaseViewHolder>(R.layout.notice_system_item) {
    override fun convert(holder: BaseViewHolder, item: UserNoticeResponse) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.msg)
            .setText(R.id.tv_time, AppRules.Str.toTimeStr(item.sendTime))
            .setGone(R.id.tv_more, item.relationUrl.isBlank())
            .setGone(R.id.iv_more, item.relationUrl.isBlank())
    }
}
