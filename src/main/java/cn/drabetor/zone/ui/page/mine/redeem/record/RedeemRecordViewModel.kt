/*
 * Holds a paged list of redeemed gift records for the record screen, built on a Pagination object
 * tied to viewModelScope that asks this ViewModel's load override for each page.
 */
package cn.drabetor.zone.ui.page.mine.redeem.record

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.RedeemGiftResponse
import cn.drabetor.zone.core.repository.CollectionRepository

class RedeemRecordViewModel() : ViewModel() {

    val redeemRecord = object : Pagination<RedeemGiftResponse>(viewModelScope) {
        override suspend fun load(
            pageNumber: Int,
            pageSize: Int
        ): StateData<Page<RedeemGiftResponse>> {
            // Page number and size pass straight through to the repository, whose StateData result
            // is returned unchanged.
            return CollectionRepository.listRedeemGiftRecord(pageNumber, pageSize)
        }
    }

}
