package cn.drabetor.zone.ui.page.mine.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.share.AuthPlatform
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.repository.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the account page's state: phone, verification flag, QQ and WeChat binding flags and
 * nicknames, loaded from UserRepository and refreshed after each successful bind or unbind.
 */
class AccountViewModel : ViewModel() {

    /**
     * Exposed through a read-only StateFlow type, so only this class writes it.
     */
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * Only bind and unbind failures are put here; a failed refreshState instead sets State.error,
     * so the two error channels are separate.
     */
    private val _error = MutableStateFlow<AppException?>(null)
    val error = _error.asStateFlow()

    data class State(
        val isLoading: Boolean = false,
        val phone: String = "",
        val isVerified: Boolean = false,
        val isBindQQ: Boolean = false,
        val bindQQNickname: String = "",
        val isBindWeChat: Boolean = false,
        val bindWeChatNickname: String = "",
        val error: String? = null,
        val isBinding: Boolean = false
    )

    init {
        // 初始化时刷新状态
        refreshState()
        
        // 监听验证状态变化
        viewModelScope.launch {
            // Collected for the whole lifetime of viewModelScope, so each emission overwrites
            // isVerified, including a value that refreshState just loaded.
            LoginManager.isVerified()
                .collect { isVerified ->
                    _state.update { 
                        it.copy(isVerified = isVerified)
                    }
                }
        }
    }

    /**
     * Changes only the local state; nothing is sent to the repository.
     */
    fun setPhone(phone: String) {
        _state.update {
            it.copy(phone = phone)
        }
    }

    fun refreshState() {
        viewModelScope.launch(Dispatchers.IO) {
            // The loading flag is set in its own update first, so observers see it before the
            // request starts.
            _state.update { it.copy(isLoading = true) }

            // 请求在 update 内执行，状态被并发修改时会重新请求
            _state.update {
                when (val result = UserRepository.getUserAccountInfo()) {
                    is StateData.Success -> {
                        // On success every account field is replaced from the server result, and
                        // any earlier error text is cleared.
                        val userInfo = result.data!!
                        it.copy(
                            isLoading = false,
                            phone = userInfo.phone,
                            isVerified = userInfo.isVerified,
                            isBindQQ = userInfo.qq,
                            bindQQNickname = userInfo.qqNickname,
                            isBindWeChat = userInfo.wx,
                            bindWeChatNickname = userInfo.wxNickname,
                            error = null
                        )
                    }
                    is StateData.Error -> {
                        // On error the previous account fields are kept; only loading is cleared
                        // and the message is stored.
                        it.copy(
                            isLoading = false,
                            error = result.exception.message
                        )
                    }
                    else -> it
                }
            }
        }
    }


    // 解除第三方绑定
    fun unbindAuthPlatform(platform: AuthPlatform) {
        viewModelScope.launch(Dispatchers.IO) {
            // isBinding stays true for the whole call and is cleared in both result branches
            // below.
            _state.update { it.copy(isBinding = true) }

            // The call is chosen by platform: QQ goes to the QQ unbind call, WeChat to the WeChat
            // one.
            val result = when (platform) {
                AuthPlatform.QQ -> UserRepository.unbindQQInfo()
                AuthPlatform.WeChat -> UserRepository.unbindWeChatInfo()
            }

            when (result) {
                is StateData.Success -> {
                    _state.update { it.copy(isBinding = false) }
                    // refreshState starts a separate coroutine that reloads the binding flags and
                    // nicknames from the server.
                    refreshState()
                }
                is StateData.Error -> {
                    _state.update { it.copy(isBinding = false) }
                    // Nothing in this class resets this flow to null, so the last exception stays
                    // until a later failure replaces it.
                    _error.update {
                        result.exception
                    }

                }
                else -> {}
            }
        }
    }


    // 绑定第三方账号
    fun bindAuthPlatform(platform: AuthPlatform, openid: String, accessToken: String) {
        // Same sequence as unbindAuthPlatform, but openid and accessToken are passed through to
        // the platform's bind call.
        viewModelScope.launch(Dispatchers.IO) {
            _state.update { it.copy(isBinding = true) }

            val result = when (platform) {
                AuthPlatform.QQ -> UserRepository.bindQQInfo(openid,accessToken)
                AuthPlatform.WeChat -> UserRepository.bindWeChatInfo(openid,accessToken)
            }

            when (result) {
                is StateData.Success -> {
                    _state.update { it.copy(isBinding = false) }
                    refreshState()
                }
                is StateData.Error -> {
                    _state.update { it.copy(isBinding = false) }
                    _error.update {
                         result.exception
                    }
                }
                else -> {}
            }
        }
    }

}
