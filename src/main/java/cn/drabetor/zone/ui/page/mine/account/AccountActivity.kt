/*
 * Account page that binds or unbinds third-party login platforms. start opens it only for a
 * logged-in user and sends anyone else to LoginActivity. onCreate renders the Compose screen with
 * two click handlers. It also collects the view model's state to show or hide a shared loading
 * popup, and collects its error flow to show each message as a toast. A click either asks for
 * confirmation and unbinds an already-bound platform, or starts an auth flow whose Success result
 * is passed to the view model for binding.
 */
package cn.drabetor.zone.ui.page.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.drabetor.common.share.AuthInfo
import cn.drabetor.common.share.AuthPlatform
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.common.share.getQQAuthInfo
import cn.drabetor.common.share.getWeChatAuthInfo
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.page.login.LoginActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.Flow

/**
 * 账号页
 */
class AccountActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Reads the login state's current value once at launch time.
            if (LoginManager.isLogin().value) {
                context.startActivity(Intent(context, AccountActivity::class.java))
            } else {
                LoginActivity.start(context)
            }
        }
    }

    private val viewModel: AccountViewModel by viewModels()

    /**
     * A single popup, created on first use, is shared by the state collector and every auth flow,
     * so any of them can show or dismiss it.
     */
    private val loadingPopup: LoadingPopup by lazy { LoadingPopup.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ZoneTheme {
                AccountScreen(
                    onClickQQ = ::onClickQQ,
                    onClickWeChat = ::onClickWeChat
                )
            }
        }

        // Shows the popup while the state reports isBinding and dismisses it otherwise; collection
        // restarts whenever the lifecycle re-enters CREATED.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    if (it.isBinding) {
                        loadingPopup.show()
                    } else {
                        loadingPopup.dismiss()
                    }
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.error.collect {
                    toast(it)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also handed to ShareUtils along with this activity.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data)
    }

    private fun onClickQQ() {
        // Decides from the state's value at click time: bound offers unbinding, unbound starts
        // authorization.
        if (viewModel.state.value.isBindQQ) {
            showUnbindConfirmPopup {
                viewModel.unbindAuthPlatform(AuthPlatform.QQ)
            }
        } else {
            // Authorization starts only when the app with this package name is installed;
            // otherwise a short toast is shown and nothing else happens.
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                collectAuthInfo(getQQAuthInfo(this))
            } else {
                ToastUtils.showShort("未检测到该应用，请下载后重试")
            }
        }
    }

    private fun onClickWeChat() {
        if (viewModel.state.value.isBindWeChat) {
            showUnbindConfirmPopup {
                viewModel.unbindAuthPlatform(AuthPlatform.WeChat)
            }
        } else {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                collectAuthInfo(getWeChatAuthInfo(this))
            } else {
                ToastUtils.showShort("未检测到该应用，请下载后重试")
            }
        }
    }

    /**
     * onConfirm runs only from the confirm button, after the popup is dismissed; the dismiss
     * button just closes it.
     */
    private fun showUnbindConfirmPopup(onConfirm: () -> Unit) {
        TextConfirmPopup.show(
            context = this,
            text = "确定要解除绑定?",
            textMaxLines = 1,
            onDismissClick = { it.dismiss() },
            onConfirmClick = {
                it.dismiss()
                onConfirm()
            }
        )
    }

    /**
     * Each call launches a new collector, so a second click starts another flow alongside any
     * still running.
     */
    private fun collectAuthInfo(flow: Flow<AuthInfo>) {
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    // Loading shows the popup. Success hides it and passes platform, openid and
                    // accessToken to bindAuthPlatform. Error hides it and toasts the throwable's
                    // message only when that message is non-null and non-blank. Any other value is
                    // ignored.
                    if (it == AuthInfo.Loading) {
                        loadingPopup.show()
                    } else if (it is AuthInfo.Success) {
                        loadingPopup.dismiss()
                        viewModel.bindAuthPlatform(it.platform, it.openid, it.accessToken)
                    } else if (it is AuthInfo.Error) {
                        loadingPopup.dismiss()
                        val msg = it.throwable?.message
                        if (!msg.isNullOrBlank()) {
                            ToastUtils.showShort(msg)
                        }
                    }
                }
            }
        }
    }
}
