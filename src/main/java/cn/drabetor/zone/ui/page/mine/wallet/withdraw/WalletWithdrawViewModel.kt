/*
 * Holds the withdrawal screen's state in one StateFlow and fills it from PaymentRepository. It
 * loads balance, amount limits, remaining withdrawal count and a bank card when created, and can
 * reload them later. It also checks and submits a withdrawal. Both network calls run on the IO
 * dispatcher in viewModelScope and write back through _state.update. updateBankcard lets the UI
 * swap the chosen card. Results reach the UI through the error, isLoading and isWithdrawSuccess
 * fields, never as return values.
 */
package cn.drabetor.zone.ui.page.mine.wallet.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.PaymentRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WalletWithdrawViewModel : ViewModel() {

    data class State(
        val balance: Float = 0f,
        val amountMinValue: Float = 0f,
        val amountMaxValue: Float = 0f,
        val bankName: String = "",
        val bankcardId: Long = 0L,
        val bankcardNumber: String = "",
        val realName: String = "",
        val withdrawCount: Int = 0,

        val isLoading: Boolean = false,
        val error: AppException? = null,
        val isWithdrawSuccess: Boolean? = null,
    ) {
        /**
         * This is computed once, when each State instance is built, so every copy with new limits
         * gets a fresh hint; for example, min 10 and max 500 give "10.00 ~ 500.00".
         */
        val amountRangeHint = "%.2f ~ %.2f".format(amountMinValue, amountMaxValue)
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        refreshWithdrawInfo()
    }

    fun refreshWithdrawInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = PaymentRepository.getWithdrawInfo()) {
                is StateData.Success -> response.data?.let {
                    // A bankcardId of 0 means no card is chosen yet, so only then are the card
                    // fields taken from the server. A card that is already chosen survives later
                    // refreshes, and a non-blank realName is always kept.
                    _state.update { state ->
                        if (state.bankcardId == 0L) {
                            //refresh bankcard info
                            state.copy(
                                balance = it.balance,
                                amountMinValue = it.minValue,
                                amountMaxValue = it.maxValue,
                                bankName = it.bankName,
                                bankcardId = it.id,
                                bankcardNumber = it.bankCard,
                                realName = state.realName.ifBlank { it.realName },
                                withdrawCount = it.withdrawNum,
                            )
                        } else {
                            state.copy(
                                balance = it.balance,
                                amountMinValue = it.minValue,
                                amountMaxValue = it.maxValue,
                                realName = state.realName.ifBlank { it.realName },
                                withdrawCount = it.withdrawNum,
                            )
                        }
                    }
                }

                is StateData.Error -> _state.update { it.copy(error = response.exception) }
                else -> {}
            }
        }
    }

    /**
     * This overwrites the card fields without conditions. Once the id is non-zero,
     * refreshWithdrawInfo stops replacing them.
     */
    fun updateBankcard(bankName: String, bankcardId: Long, bankcardNumber: String, realName: String) {
        _state.update {
            it.copy(
                bankName = bankName,
                bankcardId = bankcardId,
                bankcardNumber = bankcardNumber,
                realName = realName
            )
        }
    }

    fun applyForWithdrawal(amount: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The checks run in a fixed order: count, then amount, then card. The first one that
            // fails sets an error message and ends the coroutine without touching isLoading.
            if (state.value.withdrawCount <= 0) {
                _state.update { it.copy(error = AppException(message = "提现次数已达今日上限，每日0点刷新")) }
                return@launch
            }

            val parsedAmount = amount.toFloatOrNull()
            // The range is inclusive. With limits 10 to 500, "500" passes, while "500.01" and
            // "abc" (which parses to null) are rejected.
            if (parsedAmount == null || parsedAmount !in state.value.amountMinValue..state.value.amountMaxValue) {
                _state.update { it.copy(error = AppException(message = "提现金额有误，请重新输入")) }
                return@launch
            }

            if (state.value.bankcardId == 0L) {
                _state.update { it.copy(error = AppException(message = "请选择提现银行卡")) }
                return@launch
            }

            // isLoading is raised only after every check has passed.
            _state.update { it.copy(isLoading = true) }
            // The original amount string is sent, not parsedAmount, together with the card id as
            // read at this moment.
            when (val response = PaymentRepository.applyForWithdrawal(amount, state.value.bankcardId)) {
                is StateData.Success -> _state.update {
                    // isWithdrawSuccess stays null until a successful result arrives. The error
                    // branch below leaves it unchanged.
                    it.copy(isLoading = false, isWithdrawSuccess = true)
                }

                is StateData.Error -> _state.update {
                    it.copy(isLoading = false, error = response.exception)
                }

                else -> {}
            }
        }
    }
}
