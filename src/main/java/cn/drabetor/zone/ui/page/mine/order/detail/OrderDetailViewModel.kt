/*
 * Holds the order id set by the activity and exposes two state flows, one for the order's detail
 * and one for cancelling it. Each action runs on the IO dispatcher, publishing loading and then
 * the repository's result.
 */
package cn.drabetor.zone.ui.page.mine.order.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
import cn.drabetor.zone.core.repository.PaymentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OrderDetailViewModel : ViewModel() {


    /**
     * This stays 0 until the activity assigns it. Both calls read it when their coroutine runs.
     */
    var orderId: Long = 0L

    private val _orderDetail = MutableStateFlow<StateData<UserOrderResponse>>(StateData.None)

    val orderDetail: StateFlow<StateData<UserOrderResponse>> = _orderDetail

    private val _cancelState = MutableStateFlow<StateData<Any>>(StateData.None)


    val cancelState: StateFlow<StateData<Any>> = _cancelState

    fun refreshOrderDetail() {
        viewModelScope.launch(Dispatchers.IO) {
            // Collectors see loading first, and then the repository's result replaces it.
            _orderDetail.value = StateData.loading()
            _orderDetail.value = PaymentRepository.getOrderDetailById(orderId)
        }
    }

    fun cancelOrder() {
        viewModelScope.launch(Dispatchers.IO) {
            _cancelState.value = StateData.loading()
            _cancelState.value = PaymentRepository.cancelOrder(orderId)
        }
    }

}
