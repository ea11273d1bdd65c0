/*
 * Holds the product detail state and reloads it on demand, publishing loading and then the
 * repository result through a single StateFlow.
 */
package cn.drabetor.zone.ui.page.collection.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import com.blankj.utilcode.util.DebouncingUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProductDetailViewModel : ViewModel() {
    /**
     * Only the latest load may run; an earlier one is cancelled before a new one starts.
     */
    private var _refreshJob: Job? = null

    var productId: Long = 0

    private val _product = MutableStateFlow<StateData<ProductResponse>>(StateData.None)
    val product: StateFlow<StateData<ProductResponse>> = _product

    fun refreshProductDetail() {
        // The debounce key is the class name, so any call within 500 ms of the last accepted one,
        // from any instance, returns without loading.
        if (!DebouncingUtils.isValid(javaClass.name, 500)) return

        _refreshJob?.cancel()
        _refreshJob = viewModelScope.launch(Dispatchers.IO) {
            _product.value = StateData.loading()
            _product.value = CollectionRepository.getCollectionById(productId)
        }
    }
}
