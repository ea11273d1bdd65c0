/*
 * Holds the loading state of one market blind box detail and reloads it on demand. init must be
 * called first to set the id. refresh then publishes a loading state followed by the repository
 * result to blindBox, which the screen collects.
 */
package cn.drabetor.zone.ui.page.collection.market.blindbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.MarketProductBlindBoxDetailResponse
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MarketBlindBoxDetailViewModel : ViewModel() {
    /**
     * Stays 0 until init is called, and refresh uses whatever value it holds.
     */
    var id: Long = 0L

    private val _blindBox = MutableStateFlow<StateData<MarketProductBlindBoxDetailResponse>>(StateData.None)
    val blindBox: StateFlow<StateData<MarketProductBlindBoxDetailResponse>> = _blindBox.asStateFlow()

    fun init(id: Long) {
        this.id = id
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            _blindBox.value = StateData.loading()
            _blindBox.value = CollectionRepository.getMarketProductBlindBoxDetailById(id)
        }
    }
}
