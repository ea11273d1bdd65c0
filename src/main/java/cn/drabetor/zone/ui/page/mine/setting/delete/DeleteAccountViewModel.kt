/*
 * Holds the state of the account-deletion screen and runs its two network steps. Every change goes
 * through _state.update with copy, and the screen reads the result through state. sendVerifyCode
 * requests a deletion code for the current phone and then mirrors the repository's waiting
 * countdown into verifyState. deleteAccount submits the phone and code, and on success counts
 * logoutCountdownSecond down to zero.
 */
package cn.drabetor.zone.ui.page.mine.setting.delete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isSuccess
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeleteAccountViewModel : ViewModel() {

	/**
	 * The derived values below are set in the constructor, so each copy made by update computes
	 * them again from the new fields.
	 */
	data class State(
		val isLoading: Boolean = false,
		val isAccepted: Boolean = false,
		val isDeleted: Boolean = false,
		val phone: String = "",
		val verifyCode: String = "",
		val error: String? = null,
		val logoutCountdownSecond: Int = 0,

		val verifyState: AppRepository.VerifyState = AppRepository.VerifyState.Fine,
		val verifySendState: StateData<*> = StateData.None,
	) {

		val isValidForm: Boolean = AppRules.User.isPhoneNumber(phone) && AppRules.User.isVerifyCode(verifyCode)

		/**
		 * The first title shows only after agreePolicy and before a successful deletion; the
		 * second shows otherwise.
		 */
		val title = if (isAccepted && !isDeleted) "验证手机号" else "注销账号"

	}

	/**
	 * This job is kept so cancelDeleteAccount can stop either a pending delete request or the
	 * logout countdown that follows it.
	 */
	private var _deleteJob: Job? = null

	private val _state: MutableStateFlow<State> = MutableStateFlow(State())
	val state: StateFlow<State> = _state

	fun agreePolicy() {
		_state.update { it.copy(isAccepted = true) }
	}

	fun setPhone(phone: String) {
		_state.update { it.copy(phone = phone) }
	}

	fun setVerifyCode(verifyCode: String) {
		_state.update { it.copy(verifyCode = verifyCode) }
	}

	fun sendVerifyCode() {
		viewModelScope.launch(Dispatchers.IO) {
			_state.update { it.copy(verifySendState = StateData.loading(), error = null) }
			val phone = _state.value.phone
			val sendState = AppRepository.sendVerifyCode(phone, null, VerifyCodeType.DeleteAccount)
			_state.update { it.copy(verifySendState = sendState) }
			// A failed send is reset to None, so sending can be tried again, and its message kept
			// in error for the screen; the waiting countdown starts only after a successful send.
			if(!sendState.isSuccess) {
				_state.update { it.copy(verifySendState = StateData.None, error = (sendState as? StateData.Error)?.exception?.message) }
				return@launch
			}
			// collect suspends for as long as the flow emits, so this coroutine stays alive while
			// the waiting state is copied into verifyState.
			AppRepository.flowVerifyCodeWaitingCountdown().collect { verifyState ->
				_state.update { it.copy(verifyState = verifyState) }
			}
		}
	}

	fun cancelDeleteAccount() {
		_deleteJob?.cancel()
		_state.update { it.copy(isLoading = false) }
	}

	fun deleteAccount() {
		// Cancelling first keeps only one delete request or countdown running at a time.
		cancelDeleteAccount()
		_deleteJob = viewModelScope.launch(Dispatchers.IO) {
			_state.update { it.copy(isLoading = true, error = null) }
			val phone = _state.value.phone
			val verifyCode = _state.value.verifyCode
			val deleteState = UserRepository.deleteAccount(phone, verifyCode)
			if (deleteState !is StateData.Success) {
				if(deleteState is StateData.Error) {
					// The message is kept in error for the screen until the next attempt clears it.
					_state.update { it.copy(isLoading = false, isDeleted = false, error = deleteState.exception.message) }
				}
				return@launch
			}
			val countdownTime = 5
			_state.update { it.copy(isLoading = false, isDeleted = true, logoutCountdownSecond = countdownTime) }
			// With countdownTime 5, this sets 5, 4, 3, 2, 1 and 0, with one second between them,
			// so zero is reached after five seconds.
			for (i in countdownTime downTo 0) {
				_state.update { it.copy(logoutCountdownSecond = i) }
				delay(1_000)
			}
		}
	}
}
