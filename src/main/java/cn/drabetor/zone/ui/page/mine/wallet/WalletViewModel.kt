/*
 * Keeps the wallet screen's filter, balance and bank card count in one state flow, and pages
 * through wallet records for the chosen filter. Each page load reads the filter from state, so
 * updating the filter must come before refreshing the pagination.
 */
package cn.drabetor.zone.ui.page.mine.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.Pagination
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.payment.WalletDetailResponse
import cn.drabetor.zone.core.repository.PaymentRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class WalletViewModel : ViewModel() {
    
    /** Read on each load, so it follows the signed-in user (this view model lives as long as the app). */
    private val userId: Long get() = LoginManager.state.value.let { (it as? LoginManager.State.Login)?.uid ?: 0L }
    
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state
    
    val records = object : Pagination<WalletDetailResponse.Record>(viewModelScope) {
        override suspend fun load(pageNumber: Int, pageSize: Int): StateData<Page<WalletDetailResponse.Record>> {
            val type = state.value.type
            // The API takes the filter as a number; for example, Income is sent as 1.
            val apiType = when (type) {
                RecordType.All -> 0
                RecordType.Income -> 1
                RecordType.Expense -> 2
            }
            val result = PaymentRepository.listWalletDetail(userId, apiType, pageNumber, pageSize)
            // Each successful page also refreshes the balance and card count, and a failed load
            // leaves them as they were.
            result.getDataOrNull()?.let {
                _state.update { s -> s.copy(balance = it.balance, bankcardCount = it.bankCardNum) }
            }
            // A missing record list becomes an empty page rather than a failure.
            return StateData.convert(result) { Page.getOrEmpty(it?.infos) }
        }
    }
    
    fun updateType(type: RecordType) {
        _state.update { it.copy(type = type) }
        records.refresh()
    }
    
    /**
     * 更新银行卡数量
     */
    fun updateBankcardCount(bankcardCount: Int) {
        // This value is set from outside, and the next successful page load overwrites it with the
        // server's count.
        _state.update { it.copy(bankcardCount = bankcardCount) }
    }
    
    data class State(
        val type: RecordType = RecordType.All,
        val balance: Float = 0f,
        val bankcardCount: Int? = null, // null 表示加载中
    )
    
    enum class RecordType {
        All,
        Income,
        Expense;

        /**
         * Display label for each filter.
         */
        val title: String
            get() = when (this) {
                All -> "全部"
                Income -> "收入"
                Expense -> "支出"
            }
    }
}
