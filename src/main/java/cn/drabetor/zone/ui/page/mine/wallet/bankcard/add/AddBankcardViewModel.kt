/*
 * Holds the add-bank-card form state and runs the requests behind it. On creation it loads the
 * cardholder's real name and the bank list in separate IO coroutines. The name goes into the
 * single State flow, and the banks go into their own StateData flow. Each update method copies one
 * field into State. addBankcard sends the current field values to PaymentRepository and records
 * the outcome in isAdding, addError and addSuccess.
 */
package cn.drabetor.zone.ui.page.mine.wallet.bankcard.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.onError
import cn.drabetor.common.data.onSuccess
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.data.response.payment.BankResponse
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.core.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddBankcardViewModel : ViewModel() {

    data class State(
        val cardholderName: String = "",
        val cardNumber: String = "",
        val bankName: String = "",
        val openingBankName: String = "",
        // ===行为状态===
        val isAdding: Boolean = false,
        val addError: AppException? = null,
        val addSuccess: Boolean? = false,
    ) {
        /**
         * True only when all four fields hold non-whitespace text. No update method here sets
         * cardholderName, so the form can become valid only after refreshCardholderName succeeds.
         */
        val isValidForm: Boolean
            get() = cardholderName.isNotBlank() &&
                    cardNumber.isNotBlank() &&
                    bankName.isNotBlank() &&
                    openingBankName.isNotBlank()
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    private val _banks = MutableStateFlow<StateData<List<BankResponse>>>(StateData.None)
    val banks = _banks.asStateFlow()


    /**
     * The two loads run in separate coroutines, so which one finishes first isn't fixed.
     */
    init {
        refreshCardholderName()
        refreshBanks()
    }

    fun refreshCardholderName() {
        viewModelScope.launch(Dispatchers.IO) {
            // If the lookup yields no data, the coroutine returns early and cardholderName keeps
            // its previous value.
            val userRealFullName =
                UserRepository.getUserRealFullName().getDataOrNull() ?: return@launch
            _state.update {
                it.copy(cardholderName = userRealFullName)
            }
        }
    }

    fun refreshBanks() {
        viewModelScope.launch(Dispatchers.IO) {
            // Observers see the loading state until listBank returns; its StateData result then
            // replaces the loading state whole.
            _banks.value = StateData.loading()
            _banks.value = PaymentRepository.listBank()
        }
    }

    fun updateCardNumber(cardNumber: String) {
        // update applies the copy atomically, so writes from the IO coroutines to the same State
        // aren't lost.
        _state.update { it.copy(cardNumber = cardNumber) }
    }

    fun updateBankName(bankName: String) {
        _state.update { it.copy(bankName = bankName) }
    }

    fun updateOpeningBankName(openingBankName: String) {
        _state.update { it.copy(openingBankName = openingBankName) }
    }

    fun addBankcard() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isAdding = true) }
            // The four fields are read from state at the moment of the request.
            PaymentRepository.addBankcard(
                cardholderName = state.value.cardholderName,
                cardNumber = state.value.cardNumber,
                bankName = state.value.bankName,
                openingBankName = state.value.openingBankName,
            ).onSuccess { id ->
                _state.update {
                    it.copy(
                        isAdding = true,
                        addSuccess = true
                    )
                }
            }.onError { e ->
                _state.update {
                    // On failure isAdding goes back to false and the error is kept so the UI can
                    // show it.
                    it.copy(
                        isAdding = false,
                        addError = e,
                        addSuccess = false
                    )
                }
            }
        }
    }


}
