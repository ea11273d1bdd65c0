/*
 * Loads one blind box and one order for the detail screen. Each fetch runs on the IO dispatcher in
 * viewModelScope, sets a loading state, then stores the repository's StateData result in a flow
 * exposed read-only.
 */
package cn.drabetor.zone.ui.page.collection.blindbox.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.core.repository.PaymentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BlindBoxDetailViewModel : ViewModel() {

    private var _refreshJob: Job? = null

    /**
     * The refresh coroutine reads this when it runs, and it stays 0L until the activity assigns
     * it.
     */
    var blindBoxId: Long = 0L

    /**
     * 当前盲盒详情
     */
    private val _blindBox = MutableStateFlow<StateData<BlindBoxResponse>>(StateData.None)
    val blindBox: StateFlow<StateData<BlindBoxResponse>> get() = _blindBox

    /**
     * 订单详情
     */
    private val _orderDetail = MutableStateFlow<StateData<UserOrderResponse>>(StateData.None)
    val orderDetail: StateFlow<StateData<UserOrderResponse>> get() = _orderDetail

    /**
     * 刷新盲盒详情
     */
    fun refreshBlindBoxDetail() {
        // Cancelling the previous refresh keeps an older request from overwriting a newer result.
        _refreshJob?.cancel()
        _refreshJob = viewModelScope.launch(Dispatchers.IO) {
            _blindBox.value = StateData.loading()
            _blindBox.value =
                CollectionRepository.getBlindBoxById(id = blindBoxId)
        }
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetailById(orderId: Long) {
        // Unlike refresh, these jobs are not cancelled, so with overlapping calls the last one to
        // finish sets the value.
        viewModelScope.launch(Dispatchers.IO) {
            _orderDetail.value = StateData.loading()
            _orderDetail.value =
                PaymentRepository.getOrderDetailById(orderId = orderId)
        }
    }

}
