/*
 * Runs sign-in as one activity whose Intent extras choose one of three Compose screens: welcome,
 * login or phone binding. Picking a platform on the welcome screen runs its authorization flow,
 * stores the result in the view model and starts a platform login. Two collectors, started in
 * onCreate after the content is set, watch the view model's state flows to show a loading popup,
 * toast errors, close on success, or relaunch in phone-binding mode.
 */
package cn.drabetor.zone.ui.page.login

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
import cn.drabetor.common.share.AuthInfo
import cn.drabetor.common.share.ShareUtils
import cn.drabetor.common.share.getQQAuthInfo
import cn.drabetor.common.share.getWeChatAuthInfo
import cn.drabetor.zone.ui.common.popup.LoadingPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.login.LoginViewModel.LoginPlatform
import cn.drabetor.zone.ui.page.login.screen.BindPhoneScreen
import cn.drabetor.zone.ui.page.login.screen.LoginScreen
import cn.drabetor.zone.ui.page.login.screen.WelcomeScreen
import com.blankj.utilcode.util.ToastUtils

class LoginActivity : ComponentActivity() {

    companion object {
        /**
         * onCreate casts this extra with no default, so every launch must set it; start,
         * startBindPhone and toIntent all do.
         */
        private const val SCREEN_TYPE_KEY: String = "st"

        // 选择登录平台后需要进入绑定手机页面
        private const val PLATFORM_KEY = "platform"
        private const val AUTH_INFO_KEY = "info"

        @JvmStatic
        fun start(context: Context, screenType: ScreenType = ScreenType.Welcome) {
            context.startActivity(screenType.toIntent(context))
        }

        @JvmStatic
        fun startBindPhone(
            context: Context,
            platform: LoginPlatform,
            info: AuthInfo.Success
        ) {
            // The platform and authorization travel as extras because the new activity instance
            // gets its own view model, which onCreate refills from them.
            context.startActivity(
                Intent(context, LoginActivity::class.java)
                    .putExtra(SCREEN_TYPE_KEY, ScreenType.BindPhone)
                    .putExtra(PLATFORM_KEY, platform)
                    .putExtra(AUTH_INFO_KEY, info)
            )
        }
    }

    enum class ScreenType {
        Welcome,
        Login,
        BindPhone;

        /**
         * Enum constants are Serializable, so the screen type is read back with
         * getSerializableExtra.
         */
        fun toIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java).putExtra(SCREEN_TYPE_KEY, this)
        }
    }

    private val viewModel by viewModels<LoginViewModel>()

    private val loadingPopup by lazy {
        LoadingPopup.create(this)
    }

    /**
     * Set once in onCreate and never changed, so the composed screen and the back-press rule stay
     * fixed for this instance.
     */
    private lateinit var screenType: ScreenType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenType = intent.getSerializableExtra(SCREEN_TYPE_KEY) as ScreenType
        if (screenType == ScreenType.BindPhone) {
            // Only the BindPhone branch reads these extras, which startBindPhone always supplies;
            // the authorization is applied only when present.
            val platform = intent.getSerializableExtra(PLATFORM_KEY) as LoginPlatform
            viewModel.updatePlatform(platform)
            (intent.getParcelableExtra<AuthInfo.Success>(AUTH_INFO_KEY))?.let {
                viewModel.updateAuthInfo(it)
            }
        }
        setContent {
            ZoneTheme {
                LoginContainer {
                    when (screenType) {
                        // Only the welcome screen receives a login callback.
                        ScreenType.Welcome -> WelcomeScreen(login = ::loginByPlatform)
                        ScreenType.Login -> LoginScreen()
                        ScreenType.BindPhone -> BindPhoneScreen()
                    }
                }
            }
        }
        collectVerifyLoadState()
        collectLoginLoadState()
    }

    override fun onBackPressed() {
        // On the phone-binding screen the back press is swallowed; other screens close normally.
        if (screenType != ScreenType.BindPhone) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is also handed to ShareUtils after the default
        // handling.
        ShareUtils.onActivityResult(
            this,
            requestCode,
            resultCode,
            data
        )
    }

    private fun loginByPlatform(platform: LoginPlatform) {
        // Nothing starts until the view model says the agreement box is checked; otherwise a toast
        // asks the user to read and accept the user and privacy agreements.
        if (!viewModel.state.value.checkedAgreement) {
            ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
            return
        }
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The when covers both LoginPlatform values; each state emitted by the chosen flow
                // then drives the popup.
                val authInfo = when (platform) {
                    LoginPlatform.QQ -> getQQAuthInfo(this@LoginActivity)
                    LoginPlatform.WeChat -> getWeChatAuthInfo(this@LoginActivity)
                }
                authInfo.collect {
                    when (it) {
                        AuthInfo.Loading -> {
                            loadingPopup.show()
                        }
                        is AuthInfo.Success -> {
                            loadingPopup.dismiss()
                            viewModel.apply {
                                // Platform and authorization are stored before login starts,
                                // because a later 310 error builds the bind-phone launch from
                                // these stored values.
                                updatePlatform(platform)
                                updateAuthInfo(it)
                                loginByPlatform(platform, it)
                            }
                        }
                        is AuthInfo.Error -> {
                            loadingPopup.dismiss()
                            // A null throwable or a blank message only hides the popup, with no
                            // toast.
                            it.throwable?.message.let { msg ->
                                if (msg.isNullOrBlank()) return@let
                                ToastUtils.showShort(msg)
                            }
                        }
                    }
                }
            }
        }
    }

    // 收集验证码加载状态
    private fun collectVerifyLoadState() {
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.verifyLoadState.collect {
                    // Loading and success states of the verification-code request are ignored;
                    // only an error with a non-blank message shows a toast.
                    if (it is StateData.Error) {
                        it.exception.message.let { msg ->
                            if (msg.isNullOrBlank()) return@let
                            ToastUtils.showShort(msg)
                        }
                    }
                }
            }
        }
    }

    // 收集登录加载状态
    private fun collectLoginLoadState() {
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.loginLoadState.collect {
                    // Loading shows the popup and every final state hides it; None changes
                    // nothing.
                    when (it) {
                        StateData.Loading -> {
                            loadingPopup.show()
                        }
                        is StateData.Success -> {
                            loadingPopup.dismiss()
                            finish()
                        }
                        is StateData.Error -> {
                            loadingPopup.dismiss()
                            // Platform and auth info come from loginByPlatform's success branch or
                            // from onCreate's restore; this instance finishes before the
                            // bind-phone instance starts.
                            if (it.exception.code == 310) {
                                // 310 代表需要绑定手机号
                                finish()
                                startBindPhone(
                                    this@LoginActivity,
                                    viewModel.state.value.platform!!,
                                    viewModel.state.value.authInfo!!
                                )
                            } else {
                                // Any other error code shows its message as is.
                                ToastUtils.showShort(it.exception.message)
                            }
                        }
                        StateData.None -> {}
                    }
                }
            }
        }
    }


}
