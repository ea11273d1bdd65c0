package cn.drabetor.zone.ui.page.mine.notice

import androidx.lifecycle.ViewModel
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

/**
 * 通知中心：系统通知与社区通知两类的未读数及最新一条
 */
class NoticeViewModel : ViewModel() {

    val unreadMsg = TaskUseCase { UserRepository.getUnreadMsg() }

    fun refresh() = unreadMsg.refresh()
}
