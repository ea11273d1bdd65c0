/*
 * Holds the paging state for the order screen. There is one unfiltered Pagination and one for each
 * of the three order statuses, and each differs only in the status it passes to
 * PaymentRepository.listUserOrders. All four are tied to viewModelScope, so their loads stop when
 * the view model is cleared. pages describes the tabs in display order, and refreshOrders reloads
 * every list together.
 */
package cn.drabetor.zone.ui.page.mine.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_CANCEL
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_CREATED
import cn.drabetor.zone.core.data.response.payment.ORDER_STATUS_SUCCESS
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
import cn.drabetor.zone.core.repository.PaymentRepository

class OrderViewModel: ViewModel() {

    /**
     * Describes one tab: the status filter it loads and the label shown for it.
     */
    data class PageInfo(val orderStatus: Int?, val title: String)

    // 订单页的标签，orderStatus 为 null 时显示全部订单
    val pages = listOf(
        PageInfo(null, "全部订单"),
        PageInfo(ORDER_STATUS_CREATED, "待付款"),
        PageInfo(ORDER_STATUS_SUCCESS, "已付款"),
        PageInfo(ORDER_STATUS_CANCEL, "已取消")
    )

    /**
     * A null status asks the repository for orders of every status.
     */
    val orders = object : Pagination<UserOrderResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<UserOrderResponse>> {
            return PaymentRepository.listUserOrders(null, pageNumber, pageSize)
        }
    }

    val ordersWithCreated = object : Pagination<UserOrderResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<UserOrderResponse>> {
            return PaymentRepository.listUserOrders(ORDER_STATUS_CREATED, pageNumber, pageSize)
        }
    }

    val ordersWithSuccess = object : Pagination<UserOrderResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<UserOrderResponse>> {
            return PaymentRepository.listUserOrders(ORDER_STATUS_SUCCESS, pageNumber, pageSize)
        }
    }

    val ordersWithCancel = object : Pagination<UserOrderResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<UserOrderResponse>> {
            return PaymentRepository.listUserOrders(ORDER_STATUS_CANCEL, pageNumber, pageSize)
        }
    }

    /**
     * One order shows up in both the unfiltered list and its own status list, so all four lists
     * are reloaded together to keep them in step when an order changes state.
     */
    fun refreshOrders() {
        orders.refresh()
        ordersWithCreated.refresh()
        ordersWithSuccess.refresh()
        ordersWithCancel.refresh()
    }
}
