/*
 * Keeps the bank card screen's state in one StateFlow and loads or unbinds cards through
 * PaymentRepository on the IO dispatcher. init stores pick mode and title, then starts a refresh
 * that can preselect a card by id. Each request raises isLoading first; success stores the new
 * list, failure stores the error, and both clear isLoading. A successful unbind runs a refresh
 * without a default id, which leaves checked as it was.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.onError
import cn.drabetor.common.data.onSuccess
import cn.drabetor.zone.core.data.response.payment.BankcardResponse
import cn.drabetor.zone.core.repository.PaymentRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class BankcardListViewModel : ViewModel() {

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * Title and pick mode are stored before the load starts, so the screen has them while the list
     * is still loading.
     */
    fun init(isPickMode: Boolean, pageTitle: String, defaultSelectedBankcardId: Long?) {
        _state.update { it.copy(isPickMode = isPickMode, pageTitle = pageTitle) }
        refreshMyBankCardList(defaultSelectedBankcardId)
    }

    fun refreshMyBankCardList(defaultSelectedBankcardId: Long? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isLoading = true) }
            PaymentRepository.listMyBankcard()
                .onSuccess { bankcards ->
                    // The new state is built from the current value once, then stored as is
                    val newState = if (defaultSelectedBankcardId == null) {
                        _state.value.copy(
                            myBankcards = bankcards.orEmpty(),
                            isLoading = false
                        )
                    } else {
                        _state.value.copy(
                            checked = (bankcards ?: listOf()).find { bankcard -> bankcard.id == defaultSelectedBankcardId },
                            myBankcards = bankcards.orEmpty(),
                            isLoading = false
                        )
                    }
                    _state.update { newState }
                }
                .onError { error ->
                    _state.update { it.copy(isLoading = false, error = error) }
                }
        }
    }

    fun unbindBankCard(bankcardId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isLoading = true) }
            PaymentRepository.unbindBankcard(bankcardId)
                .onSuccess {
                    // isLoading is still true here; the refresh sets it again and clears it once
                    // the new list arrives.
                    refreshMyBankCardList()
                }
                .onError { error ->
                    _state.update { it.copy(isLoading = false, error = error) }
                }
        }
    }

    /**
     * error is never reset to null by this class once it has been set.
     */
    data class State(
        val isPickMode: Boolean = false,
        val pageTitle: String = "",
        val checked: BankcardResponse? = null,
        val myBankcards: List<BankcardResponse>? = null,
        val isLoading: Boolean = false,
        val error: AppException? = null
    )
}
