/*
 * Holds the search keyword and a DAO pagination backed by the community repository.
 */
package cn.drabetor.zone.ui.page.community.dao.list.search

import androidx.lifecycle.ViewModel
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.ext.Pagination

class DaoSearchListViewModel : ViewModel() {

    var keyword: String? = null

    /**
     * Reads keyword at each request, so later loads use its current value.
     */
    val pagination = Pagination<DaoResponse> { pageNo, pageSize ->
        CommunityRepository.listDao(pageNo, pageSize, keyword = keyword)
    }
}
