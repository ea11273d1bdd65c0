package cn.drabetor.zone.ui.page.login

import cn.drabetor.zone.TestBackend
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun phoneAndCodeAreCheckedBeforeTheCodeIsSentAndTheUserSignedIn() {
        TestBackend.start()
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
        TestBackend.waitFor { Backend.sentCode("13800000002", 1) != null }
        TestBackend.waitFor { model.state.value.verifyState != AppRepository.VerifyState.Fine }
        compose.onNodeWithText("60s后重新获取").assertExists()

        // a short code keeps the form invalid (and login() itself refuses it)
        field(1).performTextInput("12")
        compose.onNodeWithText("登录").assertIsNotEnabled()
        model.login()
        assertEquals("验证码有误", (model.loginLoadState.value as StateData.Error).exception.message)

        field(1).performTextReplacement(Backend.sentCode("13800000002", 1)!!)
        compose.onNodeWithText("登录").assertIsEnabled().performClick()
        TestBackend.waitFor { model.loginLoadState.value is StateData.Success }
        assertTrue(LoginManager.isLogin.value)
    }
}
