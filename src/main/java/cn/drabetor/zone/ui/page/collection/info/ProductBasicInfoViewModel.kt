/*
 * Holds the loading state of one product's basic info for a screen to observe. A caller sets
 * productId and then calls refreshProduct. That publishes a loading state, then whatever the
 * repository returns for that id.
 */
package cn.drabetor.zone.ui.page.collection.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.ProductBasicInfoResponse
import cn.drabetor.zone.core.repository.CollectionRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProductBasicInfoViewModel : ViewModel() {

    private val _product = MutableStateFlow<StateData<ProductBasicInfoResponse>>(StateData.None)
    val product: StateFlow<StateData<ProductBasicInfoResponse>> = _product
    /**
     * Read only when the refresh coroutine runs, so it must be set before refreshProduct; it
     * defaults to 0.
     */
    var productId = 0L
    private var _refreshJob: Job? = null

    fun refreshProduct() {
        // Cancels any refresh still in flight before starting a new one, so repeated calls do not
        // pile up jobs.
        _refreshJob?.cancel()
        _refreshJob = viewModelScope.launch(Dispatchers.IO) {
            _product.value = StateData.loading()
            _product.value = CollectionRepository.getProductBasicInfoById(productId)
        }
    }
}
