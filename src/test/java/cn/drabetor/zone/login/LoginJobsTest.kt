package cn.drabetor.zone.login

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import backend.Backend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.repository.UserRepository
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in beyond the phone form LoginScreenTest covers: the welcome screen, third-party sign-in, expiry. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        // no dialog of these screens outlives them (a loading popup's spinner would keep Compose busy)
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { runCatching { it.dismiss() } }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        TestBackend.stop()
    }

    private fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() }
            ?: toast.view?.let { find(it, TextView::class.java)?.text?.toString() }
    }

    private fun SemanticsNodeInteraction.clickText(part: String) {
        val layouts = mutableListOf<TextLayoutResult>()
        fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val layout = layouts.first()
        val box = layout.getBoundingBox(layout.layoutInput.text.text.indexOf(part) + part.length / 2)
        performTouchInput { click(box.center) }
    }

    private fun activity(): Activity { lateinit var a: Activity; screen!!.onActivity { a = it }; return a }

    /** The agreement, ticked by a tap on its plain text (past the taps' debounce). */
    private fun tickAgreement() {
        Thread.sleep(600)
        compose.onNodeWithText("登录代表您已同意", substring = true).clickText("登录代表")
        Thread.sleep(600)
    }

    @Test
    fun welcomeScreenAsksForTheAgreementBeforeThePhoneSignIn() {
        TestBackend.start()
        screen = TestBackend.launch { LoginActivity.start(it) }
        compose.waitForText("手机登录")
        compose.onNodeWithText("手机登录").performClick()
        assertEquals("请阅读并同意用户协议及隐私协议", toast())
        val welcome = activity()
        assertTrue(shadowOf(welcome).nextStartedActivity == null)
        tickAgreement()
        compose.onNodeWithText("手机登录").performClick()
        val login = nextStarted(welcome, LoginActivity::class.java)
        assertEquals(LoginActivity.ScreenType.Login, login.getSerializableExtra("st"))
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun weChatSignInOfAnUnknownIdentityBindsAPhone() {
        val app = TestBackend.start()
        // WeChat is installed, so its button shows; the sign-in stand-in answers with its identity
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; enabled = true }
        })
        screen = TestBackend.launch { LoginActivity.start(it) }
        compose.waitForText("微信登录")
        tickAgreement()
        compose.onNodeWithText("微信登录").performClick()
        // the server doesn't know the identity (310): the bind-phone screen takes over
        val welcome = activity()
        TestBackend.waitFor { welcome.isFinishing }
        val bind = nextStarted(welcome, LoginActivity::class.java)
        assertEquals(LoginActivity.ScreenType.BindPhone, bind.getSerializableExtra("st"))
        screen!!.close()
        screen = ActivityScenario.launch(bind)
        compose.waitForText("绑定新手机号")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("13800000009")
        compose.onNodeWithText("获取验证码").performClick()
        TestBackend.waitFor { Backend.sentCode("13800000009", 3) != null }
        fields[1].performTextInput(Backend.sentCode("13800000009", 3)!!)
        compose.onNodeWithText("绑定").performClick()
        TestBackend.waitFor { LoginManager.isLogin.value }
        assertTrue(LoginManager.isLogin.value)
        TestBackend.waitFor { screen!!.state == Lifecycle.State.DESTROYED }
        // the identity now signs in by itself
        LoginManager.clearLoginInfo(false)
        assertTrue(runBlocking { UserRepository.loginByWeChat("weixin-openid", "weixin-token") } is StateData.Success)
    }

    @Test
    fun aRefusedSessionSignsOutAndReturnsToSignInWithTheExpiryDialog() {
        TestBackend.start(login = true)
        // the server starts afresh: the session's token is no longer known there
        TestBackend.start()
        val host = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup()
        runBlocking { UserRepository.getCurrentUserInfo() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginManager.State.Logout(true), LoginManager.state.value)
        val signIn = nextStarted(host.get(), LoginActivity::class.java)
        host.destroy()
        screen = ActivityScenario.launch(signIn)
        compose.waitForText("您的登录信息已失效，请重新登录")
        compose.onNodeWithText("确认").performClick()
        compose.onNodeWithText("您的登录信息已失效，请重新登录").assertDoesNotExist()
        compose.onNodeWithText("手机登录").assertExists()
    }
}
