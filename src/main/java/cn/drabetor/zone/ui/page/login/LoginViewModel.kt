/*
 * Holds the login screen's form state and runs three kinds of login: phone plus verification code,
 * a third-party platform token, or a platform token bound to a phone number. The UI pushes input
 * through the update methods into one immutable State snapshot, then calls an action method that
 * validates that snapshot and starts a repository call in viewModelScope. Results come back on two
 * separate StateData flows, one for login and one for sending codes. A successful code send also
 * feeds the repository's countdown into State.verifyState, and that value decides whether another
 * send is allowed.
 */
package cn.drabetor.zone.ui.page.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isSuccess
import cn.drabetor.common.share.AuthInfo
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.core.repository.UserRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {

    /**
     * Every mutation goes through update with copy, so each change is an atomic compare-and-set on
     * one snapshot and never edits fields in place.
     */
    private val _state: MutableStateFlow<State> = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     *  登录响应数据
     */
    private val _loginLoadState by lazy {
        // Starts as None, so the UI sees nothing until the first login attempt or validation
        // failure.
        MutableStateFlow<StateData<UserLoginResponse>>(StateData.None)
    }
    val loginLoadState: StateFlow<StateData<UserLoginResponse>> = _loginLoadState

    /**
     *  验证码响应数据
     */
    private val _verifyLoadState by lazy {
        // Star-projected because the UI only reacts to loading, error or success of a send, not to
        // its payload.
        MutableStateFlow<StateData<*>>(StateData.None)
    }
    val verifyLoadState: StateFlow<StateData<*>> = _verifyLoadState

    /**
     *  选择登录平台
     */
    fun updatePlatform(platform: LoginPlatform) {
        _state.update { it.copy(platform = platform) }
    }

    /**
     *  更新凭证数据
     */
    fun updateAuthInfo(info: AuthInfo.Success) {
        _state.update { it.copy(authInfo = info) }
    }

    /**
     *  更新手机号码
     */
    fun updatePhone(phone: String) {
        _state.update { it.copy(phone = phone) }
    }

    /**
     *  更新验证码
     */
    fun updateVerifyCode(verifyCode: String) {
        _state.update { it.copy(verifyCode = verifyCode) }
    }

    /**
     *  更新协议勾选状态
     */
    fun changeAgreementChecked() {
        // A toggle rather than a setter: two calls restore the previous value.
        _state.update { it.copy(checkedAgreement = !it.checkedAgreement) }
    }

    /**
     *  发送验证码
     */
    fun sendVerificationCode(type: VerifyCodeType) {
        // A bad phone is reported on verifyLoadState, not loginLoadState, so it surfaces next to
        // the send-code control.
        if (!state.value.isValidPhone) {
            _verifyLoadState.value = StateData.toErrorState(exception = AppException(message = "手机号有误"))
            return
        }
        // When verifyState is not Fine, the call returns silently and does not touch
        // verifyLoadState, so the UI gets no error for a tap during the countdown.
        // A send still loading is not started again.
        if (state.value.verifyState == AppRepository.VerifyState.Fine && _verifyLoadState.value !is StateData.Loading) {
            // Set synchronously before launching, so a second tap in the same frame already sees
            // Loading and is skipped.
            _verifyLoadState.value = StateData.loading()
            viewModelScope.launch {
                // The phone is read when the coroutine runs, and the second argument is always
                // passed as null.
                val request = AppRepository.sendVerifyCode(state.value.phone, null, type)
                _verifyLoadState.value = request
                // On failure no countdown starts, so verifyState stays Fine and the user can
                // request again at once.
                if (!request.isSuccess()) return@launch
                // Collects until the countdown flow completes, copying each emitted state into
                // State, which keeps blocking resends until it returns to Fine.
                AppRepository.flowVerifyCodeWaitingCountdown().collect { verifyState ->
                    _state.update { it.copy(verifyState = verifyState) }
                }
            }
        }
    }

    /**
     *  手机号登录
     */
    fun login() {
        // The phone is checked before the code, so when both are invalid the error names the
        // phone.
        if (!state.value.isValidPhone) {
            _loginLoadState.value = StateData.toErrorState(exception = AppException(message = "手机号有误"))
            return
        }

        if (!state.value.isValidVerify) {
            _loginLoadState.value = StateData.toErrorState(exception = AppException(message = "验证码有误"))
            return
        }

        viewModelScope.launch {
            _loginLoadState.value = StateData.loading()
            // Phone and code are read from the snapshot current when the coroutine runs, not when
            // the button was tapped.
            _loginLoadState.value = UserRepository.loginByVerify(
                phone = state.value.phone, verify = state.value.verifyCode
            )
        }
    }

    /**
     *  第三方平台登录
     */
    fun loginByPlatform(platform: LoginPlatform, authInfo: AuthInfo.Success) {
        // Only the agreement box is checked here; platform and credentials come in as parameters
        // instead of from State.
        if (!state.value.checkedAgreement) {
            _loginLoadState.value = StateData.toErrorState(exception = AppException(message = "请阅读并同意用户协议及隐私协议"))
            return
        }
        viewModelScope.launch {
            _loginLoadState.value = StateData.loading()
            // The when is exhaustive over LoginPlatform, so adding a platform forces a new branch
            // here.
            _loginLoadState.value = when (platform) {
                LoginPlatform.QQ -> UserRepository.loginByQQ(authInfo.openid, authInfo.accessToken)
                LoginPlatform.WeChat -> UserRepository.loginByWeChat(authInfo.openid, authInfo.accessToken)
            }
        }
    }

    /**
     *  第三方平台绑定手机号码并登录
     */
    fun loginWithBindPhone() {
        if (!state.value.isValidPhone) {
            _loginLoadState.value = StateData.toErrorState(exception = AppException(message = "手机号有误"))
            return
        }

        if (!state.value.isValidVerify) {
            _loginLoadState.value = StateData.toErrorState(exception = AppException(message = "验证码有误"))
            return
        }

        // A missing platform or authInfo returns silently and leaves loginLoadState untouched,
        // unlike the validation failures above, which publish an error.
        val platform = state.value.platform ?: return
        val authInfo = state.value.authInfo ?: return

        viewModelScope.launch {
            _loginLoadState.value = StateData.loading()
            when (platform) {
                // Both branches send the same six fields and differ only in the repository method
                // called.
                LoginPlatform.QQ -> _loginLoadState.value = UserRepository.loginByQQWithBindPhone(
                    accessToken = authInfo.accessToken,
                    openid = authInfo.openid,
                    avatar = authInfo.avatar,
                    nickname = authInfo.nickname,
                    phone = state.value.phone,
                    verifyCode = state.value.verifyCode
                )
                LoginPlatform.WeChat -> _loginLoadState.value = UserRepository.loginByWeChatWithBindPhone(
                    accessToken = authInfo.accessToken,
                    openid = authInfo.openid,
                    avatar = authInfo.avatar,
                    nickname = authInfo.nickname,
                    phone = state.value.phone,
                    verifyCode = state.value.verifyCode
                )
            }
        }
    }

    /**
     *  对外公开数据
     */
    data class State(
        val checkedAgreement: Boolean = false,
        val phone: String = "",
        val verifyCode: String = "",
        val verifyState: AppRepository.VerifyState = AppRepository.VerifyState.Fine,
        val platform: LoginPlatform? = null,
        val authInfo: AuthInfo.Success? = null,
    ) {
        /**
         * Computed once when a State is built, but every copy builds a new State. For example,
         * updatePhone("138") produces a fresh snapshot whose isValidPhone is evaluated again for
         * "138".
         */
        val isValidPhone: Boolean = AppRules.User.isPhoneNumber(phone)
        val isValidVerify: Boolean = AppRules.User.isVerifyCode(verifyCode)

        /**
         * True only when both the code and the phone pass their AppRules checks.
         */
        fun isValidForm(): Boolean = isValidVerify && isValidPhone
    }

    enum class LoginPlatform {
        QQ,
        WeChat,
    }
}
