package cn.drabetor.zone.ui.page.mine.notice.system

import androidx.lifecycle.ViewModel

import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.Pagination

/**
 * 系统通知视图模型
 *
 */
class NoticeSystemViewModel : ViewModel() {

    // 消息通知
    val notices = Pagination { page, size -> UserRepository.listNoticeSystem(page, size) }

}
