/*
 * Keeps the joined-DAO pagination in a ViewModel so it outlives activity recreation. Each page
 * request passes the page number and size straight to the repository.
 */
package cn.drabetor.zone.ui.page.community.dao.list.mine

import androidx.lifecycle.ViewModel
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.Pagination

class DaoMineListViewModel : ViewModel() {
    /**
     * 列表分页
     */
    val pagination = Pagination<DaoResponse> { page, size ->
        CommunityRepository.listJoinedDao(page, size)
    }
}
