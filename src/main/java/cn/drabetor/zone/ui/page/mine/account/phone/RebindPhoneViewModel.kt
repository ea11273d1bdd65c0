/*
 * Drives a two-step phone rebinding: the user proves the current number with a code, then binds a
 * new number with a fresh code. Both steps read phone and verifyCode from the shared State, which
 * the setters fill, and report results through state flags and a separate error flow. A successful
 * send keeps a job that collects the repository countdown into verifyState. Passing the old-phone
 * check cancels that job and clears the form, so the same fields serve the new number.
 */
package cn.drabetor.zone.ui.page.mine.account.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isSuccess
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.AppRepository.VerifyState
import cn.drabetor.zone.core.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RebindPhoneViewModel : ViewModel() {
    /**
     * Each coroutine changes this through update, so writes from several IO jobs apply to the
     * latest copy instead of overwriting each other.
     */
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state
    /**
     * Holds the most recent request failure; nothing here resets it, so it keeps that exception
     * until a later failure replaces it.
     */
    private val _error = MutableStateFlow<AppException?>(null)
    val error: StateFlow<AppException?> = _error
    /**
     * Keeps the latest send job so a successful old-phone check can stop its countdown.
     */
    private var _job: Job? = null

    data class State(
        val isLoading: Boolean = false,
        val isVerifySuccess: Boolean = false,
        val isRebindSuccess: Boolean = false,
        val phone: String = "",
        val verifyCode: String = "",
        val verifyState: VerifyState = VerifyState.Fine,
        val verifySendState: StateData<*> = StateData.None,
        val error: String? = null,
    ) {
        /**
         * Set when each copy is built, so every copy call recomputes it; a phone and code that
         * both pass AppRules give true, and either failing gives false.
         */
        val isValidForm = AppRules.User.isPhoneNumber(phone)
                && AppRules.User.isVerifyCode(verifyCode)
    }

    fun setPhone(phone: String) {
        _state.update { it.copy(phone = phone) }
    }

    fun setVerifyCode(verifyCode: String) {
        _state.update { it.copy(verifyCode = verifyCode) }
    }

    fun sendOldPhoneVerifyCode() {
        sendVerifyCode(VerifyCodeType.RebindPhone)
    }

    fun checkOldPhoneVerifyCode() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isLoading = true) }
            // Read after the loading update, so the check uses whatever the user entered when it
            // runs.
            val phone = state.value.phone
            val verifyCode = state.value.verifyCode
            when (val data = AppRepository.checkVerifyCode(
                phone,
                verifyCode,
                VerifyCodeType.RebindPhone
            )) {
                is StateData.Success -> {
                    // Stops the old number's countdown so it cannot keep writing verifyState after
                    // the reset below.
                    _job?.cancel()
                    _state.update {
                        // Clearing phone, code and send state leaves empty fields for the new
                        // number.
                        it.copy(
                            isLoading = false,
                            isVerifySuccess = true,
                            phone = "", verifyCode = "",
                            verifyState = VerifyState.Fine,
                            verifySendState = StateData.None
                        )
                    }
                }

                is StateData.Error -> {
                    _state.update { it.copy(isLoading = false) }
                    _error.value = data.exception
                }

                else -> {}
            }
        }
    }

    fun sendNewPhoneVerifyCode() {
        sendVerifyCode(VerifyCodeType.BindPhone)
    }

    fun bindNewPhone() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isLoading = true) }
            val phone = state.value.phone
            val verifyCode = state.value.verifyCode
            // Success only sets isRebindSuccess and keeps the entered phone and code.
            when (val data = UserRepository.bindPhone(phone, verifyCode)) {
                is StateData.Success -> _state.update {
                    it.copy(
                        isLoading = false,
                        isRebindSuccess = true
                    )
                }

                is StateData.Error -> {
                    _state.update { it.copy(isLoading = false) }
                    _error.value = data.exception
                }

                else -> {}
            }
        }
    }

    private fun sendVerifyCode(type: VerifyCodeType) {
        _job = viewModelScope.launch(Dispatchers.IO) {
            // Marks the send as in progress until the request result replaces it.
            _state.update { it.copy(verifySendState = StateData.loading()) }
            val phone = state.value.phone
            val data = AppRepository.sendVerifyCode(phone, null, type)
            _state.update { it.copy(verifySendState = data) }
            // On failure the send state goes back to None (sending can be tried again) and the
            // error goes to [error], which the screen shows; no countdown runs.
            if (!data.isSuccess()) {
                _error.value = (data as? StateData.Error)?.exception
                _state.update { it.copy(verifySendState = StateData.None) }
                return@launch
            }
            // collect suspends until the countdown flow ends or the job is cancelled, so _job
            // stays active for the whole countdown.
            AppRepository.flowVerifyCodeWaitingCountdown().collect { verifyState ->
                _state.update { it.copy(verifyState = verifyState) }
            }
        }
    }

}
