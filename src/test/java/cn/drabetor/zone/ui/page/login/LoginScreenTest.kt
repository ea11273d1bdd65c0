package cn.drabetor.zone.ui.page.login

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import backend.Backend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.ui.page.login.screen.LoginScreen
import cn.drabetor.zone.ui.page.start.appDown
import cn.drabetor.zone.ui.page.start.appUp
import cn.drabetor.zone.ui.page.start.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]

    @After
    fun tearDown() = appDown()

    @Test
    fun phoneAndCodeAreCheckedBeforeTheCodeIsSentAndTheUserSignedIn() {
        appUp(compose.activity.application)
        LoginManager.clearLoginInfo(false)
        val model = LoginViewModel()
        compose.setContent { LoginScreen(model) }

        // a bad phone number: no code is sent, the button stays off
        field(0).performTextInput("12345")
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("手机号有误", (model.verifyLoadState.value as StateData.Error).exception.message)
        compose.onNodeWithText("登录").assertIsNotEnabled()

        // a good one: the code arrives by SMS and the countdown starts
        field(0).performTextReplacement("13800000002")
        Thread.sleep(600) // past the taps' 500 ms wall-clock debounce
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitFor { Backend.sentCode("13800000002", 1) != null }
        compose.waitFor { model.state.value.verifyState != AppRepository.VerifyState.Fine }
        compose.onNodeWithText("60s后重新获取").assertExists()

        // a short code keeps the form invalid (and login() itself refuses it)
        field(1).performTextInput("12")
        compose.onNodeWithText("登录").assertIsNotEnabled()
        model.login()
        assertEquals("验证码有误", (model.loginLoadState.value as StateData.Error).exception.message)

        field(1).performTextReplacement(Backend.sentCode("13800000002", 1)!!)
        compose.onNodeWithText("登录").assertIsEnabled().performClick()
        compose.waitFor { model.loginLoadState.value is StateData.Success }
        assertTrue(LoginManager.isLogin.value)
    }
}
