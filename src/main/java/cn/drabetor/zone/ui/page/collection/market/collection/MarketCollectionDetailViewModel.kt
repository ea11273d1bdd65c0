/*
 * Holds the detail of one market collection product as a read-only StateFlow. init stores the id
 * and calls refresh. refresh publishes a loading state and then the repository result from the IO
 * dispatcher.
 */
package cn.drabetor.zone.ui.page.collection.market.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.MarketProductCollectionDetailResponse
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

final class MarketCollectionDetailViewModel : ViewModel() {

    /**
     * Stays 0 until init runs, so calling refresh first queries id 0.
     */
    private var id = 0L

    private val _detail = MutableStateFlow<StateData<MarketProductCollectionDetailResponse>>(StateData.None)

    val detail: StateFlow<StateData<MarketProductCollectionDetailResponse>> = _detail.asStateFlow()

    fun init(id: Long) {
        this.id = id
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is published first so collectors can show progress while the repository call
            // is still running.
            _detail.update {
                StateData.loading()
            }
            // The repository's StateData replaces the loading value as soon as the call returns.
            _detail.update {
                CollectionRepository.getMarketProductCollectionDetailById(id)
            }
        }
    }


}
