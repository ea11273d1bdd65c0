/*
 * Keeps four paged lists of commission-sale records, one unfiltered and three filtered by status
 * 0, 1 and 2, plus the state of a take-down request. Each Pagination's load calls the repository
 * with its own status filter, and refreshPagination reloads all four together. takeDownProduct
 * runs the request on the IO dispatcher and publishes loading, then the result, through
 * takeDownState. It refreshes the lists only when the request succeeds. AllSaleStatus and the
 * SaleStatus extension supply the ordered tab values and their titles.
 */
package cn.drabetor.zone.ui.page.collection.market.commission

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.CommissionSaleResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class CommissionSaleViewModel : ViewModel() {
    // 所有寄售
    val pagination = object : Pagination<CommissionSaleResponse>(viewModelScope) {
        // The null status argument applies no filter, so this list holds records of every status.
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<CommissionSaleResponse>> {
            return CollectionRepository.listCommissionSale(null, pageNumber, pageSize)
        }
    }
    // 寄售中
    val paginationForOnSale = object : Pagination<CommissionSaleResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<CommissionSaleResponse>> {
            return CollectionRepository.listCommissionSale(0, pageNumber, pageSize)
        }
    }
    // 待寄售
    val paginationForPending = object : Pagination<CommissionSaleResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<CommissionSaleResponse>> {
            return CollectionRepository.listCommissionSale(1, pageNumber, pageSize)
        }
    }
    // 已出售
    val paginationForSold = object : Pagination<CommissionSaleResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<CommissionSaleResponse>> {
            return CollectionRepository.listCommissionSale(2, pageNumber, pageSize)
        }
    }

    /**
     * Starts as None, so observers see no loading or result until the first take-down.
     */
    private val _takeDownState = MutableStateFlow<StateData<Any>>(StateData.None)
    val takeDownState = _takeDownState.asStateFlow()
    /**
     * Kept so that a new take-down can cancel one still running.
     */
    private var _takeDownJob: Job? = null

    /**
     * 刷新
     */
    fun refreshPagination() {
        // Every list is reloaded because a status change moves a record between filtered lists,
        // and the unfiltered list shows it too.
        pagination.refresh()
        paginationForOnSale.refresh()
        paginationForPending.refresh()
        paginationForSold.refresh()
    }

    /**
     * 寄售商品下架
     */
    fun takeDownProduct(collectionId: Long) {
        // Cancelling first means only the latest request goes on to publish to takeDownState.
        _takeDownJob?.cancel()
        _takeDownJob = viewModelScope.launch(Dispatchers.IO) {
            _takeDownState.value = StateData.loading()
            val data = CollectionRepository.takeDownCommissionSale(collectionId)
            // On failure the lists are left as they are. Either way, the result is published after
            // this check.
            if (data is StateData.Success) {
                refreshPagination()
            }
            _takeDownState.value = data
        }
    }
}

/**
 * The order null, OnSale, Pending, Sold matches the order of the four pagination fields.
 */
val AllSaleStatus: List<SaleStatus?> = listOf(null, SaleStatus.OnSale, SaleStatus.Pending, SaleStatus.Sold)

fun SaleStatus?.toString(): String {
    // With no else branch, this when compiles only while it names every SaleStatus value, so any
    // new value needs a title here.
    return when (this) {
        null -> "全部寄售"
        SaleStatus.Pending -> "未上架"
        SaleStatus.OnSale -> "出售中"
        SaleStatus.Sold -> "已售出"
    }
}
