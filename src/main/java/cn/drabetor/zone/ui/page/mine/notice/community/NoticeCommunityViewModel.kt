/*
 * Exposes paged community notices, mapping each requested page and size onto
 * UserRepository.listNoticeCommunity.
 */
package cn.drabetor.zone.ui.page.mine.notice.community

import androidx.lifecycle.ViewModel

import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.ui.ext.Pagination

class NoticeCommunityViewModel: ViewModel() {

    private val notices = Pagination { page, size ->
        UserRepository.listNoticeCommunity(
            pageNumber = page,
            pageSize = size
        )
    }

    /**
     * Returns the one Pagination instance this ViewModel holds, not a new one per call.
     */
    fun getNotices() = notices
}
