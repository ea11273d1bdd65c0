/*
 * Holds the paged list of advanced-collection records that the screen binds to. The Pagination is
 * given viewModelScope for its coroutines, and the Pagination chooses which page to request.
 */
package cn.drabetor.zone.ui.page.collection.advanced.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.core.repository.CollectionRepository

class AdvancedListViewModel : ViewModel() {
    val list = object : Pagination<AdvancedResponse>(viewModelScope) {
        override suspend fun load(
            pageNumber: Int,
            pageSize: Int
        ): StateData<Page<AdvancedResponse>> {
            // Page number and size are passed through unchanged to the repository.
            return CollectionRepository.listAdvanced(pageNumber = pageNumber, pageSize = pageSize)
        }
    }
}
