/*
 * Holds two independent paginators, one for each transfer direction. Both are bound to
 * viewModelScope, so their loading work is cancelled when the ViewModel is cleared. Each one
 * overrides only load, which delegates to the matching repository call.
 */
package cn.drabetor.zone.ui.page.mine.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.TransferRecordResponse
import cn.drabetor.zone.core.repository.CollectionRepository

class TransferRecordViewModel : ViewModel() {

    val paginationForGiven = object : Pagination<TransferRecordResponse>(viewModelScope) {
        // Page number and size are forwarded unchanged; paging state is tracked by Pagination
        // itself.
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<TransferRecordResponse>> {
            return CollectionRepository.listTransferGivenRecord(pageNumber, pageSize)
        }
    }
    val paginationForReceived = object : Pagination<TransferRecordResponse>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<TransferRecordResponse>> {
            return CollectionRepository.listTransferReceivedRecord(pageNumber, pageSize)
        }
    }
}

/**
 * Lists Given before Received, the same order as the enum's declaration.
 */
val AllTransferTypes = listOf(
    TransferType.Given,
    TransferType.Received
)
