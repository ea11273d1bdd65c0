/*
 * Handles the profile edit screen's two changes, each run on the IO dispatcher in viewModelScope.
 * An avatar change uploads the file, passes each upload state on to the UI, and saves the returned
 * URL only after the upload succeeds. A nickname change is checked against AppRules before it is
 * saved. Both saves report their result through StateData flows.
 */
package cn.drabetor.zone.ui.page.mine.profile.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.data.AppException
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.data.request.user.UploadType
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.core.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditProfileViewModel : ViewModel() {
    /**
     * This flow has no replay, so a progress state emitted while nothing collects is not kept for
     * a later collector.
     */
    private val _avatarUploadState by lazy { MutableSharedFlow<UploadFileState>() }
    val avatarUploadState: SharedFlow<UploadFileState> = _avatarUploadState

    /**
     * Starts at None, so a collector sees no result until an update runs.
     */
    private val _updateUserAvatarState by lazy { MutableStateFlow<StateData<Any>>(StateData.None) }
    val updateUserAvatarState: StateFlow<StateData<Any>> = _updateUserAvatarState

    private val _updateUserNicknameState by lazy { MutableStateFlow<StateData<Any>>(StateData.None) }
    val updateUserNicknameState: StateFlow<StateData<Any>> = _updateUserNicknameState

    fun updateAvatar(filepath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // 上传文件
            UserRepository.uploadFile(filepath, UploadType.Avatar).collect {
                // 返回上传进度
                _avatarUploadState.emit(it)
                // 不是 Success 就不执行下一步
                if (it !is UploadFileState.Success) return@collect
                // Reached only after a Success state, which carries the uploaded url; loading is
                // set before the save request starts.
                _updateUserAvatarState.emit(StateData.loading())
                // 更新头像
                val result = UserRepository.updateUserInfo(avatar = it.url)
                _updateUserAvatarState.emit(result)
            }
        }
    }

    fun updateNickname(nickname: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An invalid nickname sets an error state and returns early, so no request is made.
            if (!AppRules.User.isNickname(nickname)) {
                _updateUserNicknameState.update {
                    StateData.error(AppException(message = "用户昵称不符合规则"))
                }
                return@launch
            }
            _updateUserNicknameState.update { StateData.loading() }
            // The repository's StateData result replaces the loading state directly.
            _updateUserNicknameState.update {
                UserRepository.updateUserInfo(nickname = nickname)
            }
        }
    }
}
