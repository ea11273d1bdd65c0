package cn.drabetor.zone.ui.page.mine

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import backend.Db
import backend.s
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.request.app.VerifyCodeType
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.mine.account.AccountActivity
import cn.drabetor.zone.ui.page.mine.account.phone.RebindPhoneActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity
import cn.drabetor.zone.ui.page.mine.setting.delete.DeleteAccountActivity
import cn.drabetor.zone.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = mutableListOf<ActivityScenario<*>>()

    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() {
        screens.forEach { it.close() }
        TestBackend.stop()
    }

    private fun open(start: (Context) -> Unit) = TestBackend.launch(start).also { screens += it }

    /** A code the test sends first, so that the screen's own send is refused as too frequent. */
    private fun sendFirst(phone: String, type: VerifyCodeType) = runBlocking { AppRepository.sendVerifyCode(phone, null, type) }

    private fun codeField() = compose.onAllNodes(hasSetTextAction()).onLast()

    /** The text of the last toast (utilcode's ToastUtils shows it in its own view). */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    private fun waitForToast(text: String) {
        runCatching { compose.waitUntil(10_000) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); lastToast() == text } }
        assertEquals(text, lastToast())
    }

    // WeChat binds through the sign-in SDK; QQ unbinds after the confirm popup
    @Test
    fun bindWeChatAndUnbindQQ() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        open { AccountActivity.start(it) }
        compose.waitForText("星河")
        compose.onNodeWithText("绑定微信账号").performClick()
        compose.waitUntil(10_000) { TestBackend.row("users", 1)["wxOpenid"] == "weixin-openid" }
        // the page reloads with the binding (the list is hidden meanwhile): WeChat shows the account's name
        compose.waitForText("星河旅人")
        compose.onNodeWithText("绑定QQ账号").performClick()
        compose.waitForText("确定要解除绑定?")
        compose.onNodeWithText("确认").performClick()
        compose.waitUntil(10_000) { TestBackend.row("users", 1)["qqOpenid"] == null }
        compose.waitForText("未绑定")
    }

    // old phone's code, then the new phone's; a code sent moments ago is refused with a toast; five digits don't pass
    @Test
    fun rebindPhone() {
        val account = open { AccountActivity.start(it) }
        compose.waitForText("手机号码")
        compose.onNodeWithText("手机号码").performClick()
        lateinit var intent: android.content.Intent
        account.onActivity { intent = nextStarted(it, RebindPhoneActivity::class.java) }
        val rebind = ActivityScenario.launchActivityForResult<Activity>(intent).also { screens += it }
        compose.waitForText("138****0001")
        sendFirst("13800000001", VerifyCodeType.RebindPhone)
        compose.onNodeWithText("获取验证码").performClick()
        waitForToast("验证码发送过于频繁，请稍后再试")
        codeField().performTextInput("12345")
        compose.onNodeWithText("完成").assertIsNotEnabled()
        codeField().performTextReplacement(Backend.sentCode("13800000001", 5)!!)
        compose.onNodeWithText("完成").assertIsEnabled().performClick()
        compose.waitForText("绑定新手机号")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13900000009")
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitUntil(5000) { Backend.sentCode("13900000009", 3) != null }
        codeField().performTextInput(Backend.sentCode("13900000009", 3)!!)
        compose.onNodeWithText("完成").performClick()
        TestBackend.waitFor { rebind.state == Lifecycle.State.DESTROYED }
        assertEquals("13900000009", TestBackend.row("users", 1).s("phone"))
        assertEquals("13900000009", RebindPhoneActivity.Contract().parseResult(rebind.result.resultCode, rebind.result.resultData))
    }

    // a user without a real name enters name and ID; the ID is filtered and the button waits for a valid pair;
    // the server records the pair and the page shows it verified.
    // A phone-sized screen: the form doesn't scroll, and on Robolectric's default 470dp the button is squeezed to 0x0 and a tap misses it
    @Test
    @Config(qualifiers = "h800dp")
    fun realNameVerification() {
        TestBackend.login("13800000002")
        open { RealNameActivity.start(it) }
        compose.waitForText("开始认证")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("王五")
        fields[1].performTextInput("11010119900101123")
        compose.onNodeWithText("开始认证").assertIsNotEnabled()
        fields[1].performTextReplacement("110101-19900101-1237")
        compose.onNodeWithText("开始认证").assertIsEnabled().performClick()
        compose.waitForText("已成功认证")
        assertEquals("王五", TestBackend.row("users", 2).s("realName"))
    }

    // the notice, the agreement link, then the SMS code; a refused send and a wrong code show their errors
    @Test
    fun deleteAccount() {
        val page = open { DeleteAccountActivity.start(it) }
        compose.waitForText("《用户注销协议》", substring = true)
        compose.onNodeWithText("下一步").performClick()
        compose.waitForText("验证手机号")
        sendFirst("13800000001", VerifyCodeType.DeleteAccount)
        compose.onNodeWithText("获取验证码").performClick()
        waitForToast("验证码发送过于频繁，请稍后再试")
        val code = Backend.sentCode("13800000001", 6)!!
        codeField().performTextInput("%04d".format((code.toInt() + 1) % 10000))
        compose.onNodeWithText("确定注销").performClick()
        waitForToast("验证码错误或已过期")
        codeField().performTextReplacement(code)
        Thread.sleep(600) // past the button's click debouncing
        compose.onNodeWithText("确定注销").performClick()
        compose.waitForText("已成功注销账号")
        assertNull(TestBackend.db { Db.user(1) })
        compose.mainClock.autoAdvance = false
        TestBackend.waitFor(10_000) { page.state == Lifecycle.State.DESTROYED }
    }
}
