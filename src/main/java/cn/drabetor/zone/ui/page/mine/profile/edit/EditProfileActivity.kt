/*
 * Hosts the profile editing screen and turns the upload and update states from
 * EditProfileViewModel into loading-popup, toast and navigation feedback. onCreate sets the
 * Compose content and starts three collectors tied to the activity lifecycle. All three share one
 * lazily created LoadingPopup, so any of them can show or dismiss it. A successful avatar or
 * nickname update asks MineViewModel to reload the current user, and a nickname success also
 * closes the page.
 */
package cn.drabetor.zone.ui.page.mine.profile.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isSuccess
import cn.drabetor.common.core.appViewModels
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.user.UploadFileState
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.MineViewModel
import com.blankj.utilcode.util.ToastUtils

/**
 * description: 编辑个人信息页面
 */

class EditProfileActivity : ComponentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // When the user is not logged in, the login page opens instead, so this activity is
            // only started for a logged-in user.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, EditProfileActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    /**
     * Obtained through appViewModels rather than viewModels, and used here only to call
     * refreshCurrentUserInfo after a successful update.
     */
    private val mineVM: MineViewModel by appViewModels()
    private val profileVM: EditProfileViewModel by viewModels()

    /**
     * Created on first use rather than at construction, and shared by all three collectors.
     */
    private val loadingPopup by lazy { LoadingPopup.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZoneTheme { EditProfileScreen() }
        }

        collectAvatarUploadState()
        collectUpdateUserAvatarState()
        collectUpdateUserNicknameState()
    }

    private fun collectAvatarUploadState() {
        lifecycleScope.launchWhenCreated {
            // Collection restarts each time the activity reaches CREATED and is cancelled when it
            // drops below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                profileVM.avatarUploadState.collect {
                    when (it) {
                        UploadFileState.Preparing -> {
                            loadingPopup.show()
                        }
                        is UploadFileState.Progress -> {
                            loadingPopup.show()
                            // Both sizes are converted with toInt before being passed on; for
                            // example, currentSize 512 and totalSize 2048 give setProgress(512,
                            // 2048).
                            loadingPopup.setProgress(it.currentSize.toInt(), it.totalSize.toInt())
                        }
                        is UploadFileState.Success -> {}
                        is UploadFileState.Failure -> {
                            loadingPopup.dismiss()
                            ToastUtils.showShort(it.exception.message)
                        }
                    }
                }
            }
        }
    }

    private fun collectUpdateUserAvatarState() {
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                profileVM.updateUserAvatarState.collect {
                    when (it) {
                        StateData.Loading -> {
                            loadingPopup.show()
                        }
                        else -> {
                            loadingPopup.dismiss()
                        }
                    }
                    // On success the user info is reloaded and a toast is shown, but the page
                    // stays open.
                    if (it.isSuccess()) {
                        mineVM.refreshCurrentUserInfo()
                        ToastUtils.showShort("上传头像成功")
                    }
                    if (it is StateData.Error) {
                        ToastUtils.showShort(it.exception.message)
                    }
                }
            }
        }
    }

    private fun collectUpdateUserNicknameState() {
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                profileVM.updateUserNicknameState.collect {
                    when (it) {
                        StateData.Loading -> {
                            loadingPopup.show()
                        }
                        else -> {
                            loadingPopup.dismiss()
                        }
                    }

                    if (it.isSuccess()) {
                        mineVM.refreshCurrentUserInfo()
                        ToastUtils.showShort("修改昵称成功")
                        // Unlike the avatar path, a nickname success closes the page after
                        // refreshing the user info.
                        finish()
                    }

                    // The error toast shows the exception message; the popup has already been
                    // dismissed by the else branch above.
                    if (it is StateData.Error) {
                        ToastUtils.showShort(it.exception.message)
                    }
                }
            }
        }
    }
}
