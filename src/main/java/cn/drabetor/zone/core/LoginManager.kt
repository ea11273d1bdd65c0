package cn.drabetor.zone.core

import cn.drabetor.zone.core.LoginManager.State
import cn.drabetor.zone.core.data.response.user.UserLoginResponse
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

object LoginManager {

    private val mmkv = MMKV.defaultMMKV()

    /**
     * Starts from the saved login; with no saved login it starts as a non-forced Logout.
     */
    private val _state: MutableStateFlow<State> by lazy {
        MutableStateFlow(mmkv.getUserInfoOrNull() ?: State.Logout(false))
    }

    val state: StateFlow<State> = _state

    private val _isLogin: MutableStateFlow<Boolean> by lazy { MutableStateFlow(_state.value is State.Login) }
    val isLogin: StateFlow<Boolean> = _isLogin

    /**
     * Shared eagerly in its own scope that is never cancelled, so it follows every state change
     * for the life of the process.
     */
    private val _isVerified: StateFlow<Boolean> by lazy {
        _state.map { it.isLoginWithVerified() }
            .stateIn(
                CoroutineScope(SupervisorJob()),
                SharingStarted.Eagerly,
                _state.value.isLoginWithVerified()
            )
    }
    val isVerified: StateFlow<Boolean> = _isVerified

    /**
     * Empty when logged out, so bearerToken is then just "bearer " with nothing after it.
     */
    val token: String
        get() = (state.value as? State.Login)?.token ?: ""
    val bearerToken: String
        get() = "bearer $token"

    private fun updateState(value: State) {
        val old = _state.value
        _state.value = value
        // Only a switch between Login and Logout changes isLogin; a Login replaced by another
        // Login with new fields leaves it untouched.
        if (old::class != value::class) _isLogin.value = value is State.Login
    }

    sealed interface State {
        data class Login(
            val token: String,
            val uid: Long,
            val phone: String,
            val nickname: String,
            val avatarUrl: String,
            val isVerified: Boolean,
            val isAgreeCommunityContract: Boolean,
            val type: Int
        ) : State {
            /**
             * Only type 1 counts as a creator; the stored default of 0 does not.
             */
            val isCreator: Boolean = type == 1
        }

        data class Logout(
            val isForced: Boolean
        ) : State
    }

    fun saveLoginInfo(info: UserLoginResponse) {
        mmkv.setUserInfo(
            token = info.token,
            uid = info.userLoginInfo.id,
            phone = info.userLoginInfo.username,
            nickname = info.userLoginInfo.nickname,
            avatarUrl = info.userLoginInfo.avatar,
            isVerified = info.userLoginInfo.isVerified,
            isAgreeCommunityContract = info.userLoginInfo.isAgreeCommunityContract,
            type = info.userLoginInfo.userProperties
        )
        // setUserInfo always sets the login flag to true, so reading back here never yields null
        // and the non-null assertion holds.
        updateState(mmkv.getUserInfoOrNull()!!)
    }

    fun updateUserInfo(
        token: String? = null,
        uid: Long? = null,
        phone: String? = null,
        nickname: String? = null,
        avatarUrl: String? = null,
        isVerified: Boolean? = null,
        isAgreeCommunityContract: Boolean? = null,
        type: Int? = null
    ) {
        // Skipped when logged out, because setUserInfo would otherwise mark storage as logged in
        // over cleared or empty fields.
        if (isLogin.value) {
            mmkv.setUserInfo(
                token = token,
                uid = uid,
                phone = phone,
                nickname = nickname,
                avatarUrl = avatarUrl,
                isVerified = isVerified,
                isAgreeCommunityContract = isAgreeCommunityContract,
                type = type
            )
            updateState(mmkv.getUserInfoOrNull()!!)
        }
    }

    /**
     * isForced is carried in the Logout state so observers can tell a forced logout from a
     * voluntary one.
     */
    fun clearLoginInfo(isForced: Boolean = false) {
        mmkv.clearUserInfo()
        updateState(State.Logout(isForced))
    }

}

val currentUserId: Long get() = LoginManager.state.value.currentUserId

fun State.isLoginWithVerified(): Boolean = (this as? LoginManager.State.Login)?.isVerified ?: false

/**
 * A logged-out state reports uid 0, the same default a missing stored uid reads as.
 */
val State.currentUserId: Long
    get() = when (this) {
        is State.Login -> this.uid
        is State.Logout -> 0
    }

@JvmName("currentUserIdOf")
fun State.getCurrentUserId(): Long = currentUserId

private const val IsLoginKey = "IsLoginKey"
private const val TokenKey = "TokenKey"
private const val UidKey = "UidKey"
private const val PhoneKey = "PhoneKey"
private const val NicknameKey = "NicknameKey"
private const val AvatarUrlKey = "AvatarUrlKey"
private const val IsVerifiedKey = "IsVerifiedKey"
private const val IsAgreeContractKey = "IsAgreeContract"
private const val UserTypeKey = "UserType"

private fun MMKV.getUserInfoOrNull(): LoginManager.State.Login? {
    val isLogin = getBoolean(IsLoginKey, false)
    return if (isLogin) {
        LoginManager.State.Login(
            token = getString(TokenKey, "") ?: "",
            uid = getLong(UidKey, 0),
            phone = getString(PhoneKey, "") ?: "",
            nickname = getString(NicknameKey, "") ?: "",
            avatarUrl = getString(AvatarUrlKey, "") ?: "",
            isVerified = getBoolean(IsVerifiedKey, false),
            isAgreeCommunityContract = getBoolean(IsAgreeContractKey, false),
            type = getInt(UserTypeKey, 0)
        )
    } else {
        null
    }
}

private fun MMKV.setUserInfo(
    token: String? = null,
    uid: Long? = null,
    phone: String? = null,
    nickname: String? = null,
    avatarUrl: String? = null,
    isVerified: Boolean? = null,
    isAgreeCommunityContract: Boolean? = null,
    type: Int? = null
) {
    // A null argument leaves the stored value unchanged, which is what lets updateUserInfo write
    // only the changed fields.
    token?.let { putString(TokenKey, it) }
    uid?.let { putLong(UidKey, it) }
    phone?.let { putString(PhoneKey, it) }
    nickname?.let { putString(NicknameKey, it) }
    avatarUrl?.let { putString(AvatarUrlKey, it) }
    isVerified?.let { putBoolean(IsVerifiedKey, it) }
    isAgreeCommunityContract?.let { putBoolean(IsAgreeContractKey, it) }
    type?.let { putInt(UserTypeKey, it) }
    // Written after the fields, so any call, even one with every argument null, marks the stored
    // user as logged in.
    putBoolean(IsLoginKey, true)
}

/**
 * Fields are reset to the same defaults getUserInfoOrNull falls back to, and the login flag is
 * cleared last.
 */
private fun MMKV.clearUserInfo() {
    putString(TokenKey, "")
    putLong(UidKey, 0)
    putString(PhoneKey, "")
    putString(NicknameKey, "")
    putString(AvatarUrlKey, "")
    putBoolean(IsVerifiedKey, false)
    putBoolean(IsAgreeContractKey, false)
    putInt(UserTypeKey, 0)
    putBoolean(IsLoginKey, false)
}
