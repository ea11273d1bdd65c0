package cn.drabetor.zone.ui.page.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.onSuccessNotNull
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.repository.UserRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The signed-in user's summary, scoped to the app's store owner: the mine tab, the home pages' notice
 * badge and the account pages read one instance. Logged out, the fields are empty and [UiState.isVerified] null.
 */
class MineViewModel : ViewModel() {
    data class UiState(
        val phone: String = "",
        val nickname: String = "",
        val avatarUrl: String = "",
        val isVerified: Boolean? = null,
        val unreadMsgCount: Int = 0
    )

    private val _unreadMsgCount = MutableStateFlow(0)

    val state: StateFlow<UiState> = combine(LoginManager.state, _unreadMsgCount, ::toUiState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, toUiState(LoginManager.state.value, _unreadMsgCount.value))

    private fun toUiState(login: LoginManager.State, unreadMsgCount: Int) =
        (login as? LoginManager.State.Login)?.let {
            UiState(it.phone, it.nickname, it.avatarUrl, it.isVerified, unreadMsgCount)
        } ?: UiState()

    /** The server's copy of the user replaces the cached one (LoginManager), and [state] follows. */
    fun refreshCurrentUserInfo() {
        viewModelScope.launch { UserRepository.getCurrentUserInfo() }
    }

    fun refreshUnreadMsgCount() {
        viewModelScope.launch { UserRepository.getUnreadMsgCount().onSuccessNotNull { _unreadMsgCount.value = it } }
    }
}
