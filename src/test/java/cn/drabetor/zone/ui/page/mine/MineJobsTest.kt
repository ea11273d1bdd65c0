package cn.drabetor.zone.ui.page.mine

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.mine.about.AboutActivity
import cn.drabetor.zone.ui.page.mine.about.SwitchEnvironmentPopup
import cn.drabetor.zone.ui.page.mine.dialog.ContactUsPopup
import cn.drabetor.zone.ui.page.mine.dialog.ShareAppPopup
import cn.drabetor.zone.ui.page.mine.profile.ProfileActivity
import cn.drabetor.zone.ui.page.mine.setting.SettingActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import cn.drabetor.zone.awaitStartConfig
import cn.drabetor.zone.waitForText
import com.lxj.xpopup.core.BasePopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

// the main page's feeds and the saved QR image need real text measuring and drawing
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = mutableListOf<ActivityScenario<*>>()

    @After
    fun tearDown() {
        screens.forEach { it.close() }
        TestBackend.stop()
    }

    private fun open(start: (android.content.Context) -> Unit) = TestBackend.launch(start).also { screens += it }

    /** The main page (its own start), the update offer it makes at launch declined, on the Mine tab. */
    private fun mineTab(): ActivityScenario<Activity> {
        val main = open { MainActivity.start(it) }
        declineUpdate()
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("关于我们")
        return main
    }

    private fun declineUpdate() {
        compose.waitForText("取消")
        compose.onNodeWithText("取消").performClick()
    }

    /** Whether the Mine tab shows the creator badge (an image without semantics) beside [nickname]: it widens the name's row. */
    private fun creatorBadge(nickname: String): Boolean {
        compose.waitForText(nickname)
        val name = compose.onNodeWithText(nickname).fetchSemanticsNode().layoutInfo
        return name.parentInfo!!.width > name.width
    }

    private fun <T : BasePopupView> dismiss(screen: ActivityScenario<Activity>, type: Class<T>) =
        screen.onActivity { find(it.window.decorView, type)!!.dismiss() }

    // from the program's start: the Mine tab shows the signed-in user, the unread badge, and "我的主页" opens the profile;
    // the creator badge beside the name is the creator's alone
    @Test
    fun mineTabShowsTheUserAndTheUnreadBadge() {
        val app = TestBackend.start(login = true)
        TestBackend.launchApp().use { start ->
            compose.waitForText("同意并进入")
            awaitStartConfig(start)
            compose.onNodeWithText("同意并进入").performClick()
            TestBackend.waitFor { start.state == Lifecycle.State.DESTROYED }
        }
        val main = ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).also { screens += it }
        declineUpdate()
        compose.onNodeWithText("我的").performClick()
        compose.waitForText("星河旅人")
        compose.onNodeWithText("ID：1").assertExists()
        // two system notices and one community notice unread
        compose.waitForText("3")
        compose.onNodeWithText("我的主页").performClick()
        main.onActivity { assertEquals(1L, nextStarted(it, ProfileActivity::class.java).getLongExtra("uid", 0)) }
        // a new account shows no creator badge, the creator does
        TestBackend.login("13900000009")
        assertFalse(creatorBadge("用户0009"))
        TestBackend.login("13800000003")
        assertTrue(creatorBadge("Moss"))
    }

    // the permissions page opens on the web; logging out asks, signs out and closes settings
    @Test
    fun settingsPermissionsAndLogout() {
        TestBackend.start(login = true)
        val settings = open { SettingActivity.start(it) }
        compose.waitForText("应用权限")
        compose.onNodeWithText("应用权限").performClick()
        settings.onActivity { assertEquals(NetworkConst.WebLink.appPermissionUrl, nextStarted(it, WebActivity::class.java).getStringExtra("url")) }
        compose.onNodeWithText("退出登录").performClick()
        compose.waitForText("是否确认退出登录")
        compose.onNodeWithText("确认").performClick()
        TestBackend.waitFor { settings.state == Lifecycle.State.DESTROYED }
        assertTrue(LoginManager.state.value is LoginManager.State.Logout)
    }

    // the app's version shown; "检测更新" offers the stand-in's newer version; the legal pages open on the web
    @Test
    fun aboutChecksForUpdatesAndOpensTheLegalPages() {
        TestBackend.start(login = true)
        val about = open { AboutActivity.start(it) }
        compose.waitForText("检测更新")
        compose.onNodeWithText("V1.0.0").assertExists()
        compose.onNodeWithText("检测更新").performClick()
        compose.waitForText("2. 优化寄售流程", substring = true)
        compose.onNodeWithText("取消").performClick()
        compose.onNodeWithText("隐私政策").performClick()
        about.onActivity { assertEquals(NetworkConst.WebLink.privacyPolicyUrl, nextStarted(it, WebActivity::class.java).getStringExtra("url")) }
    }

    // "联系我们" shows the service QR code and its save button (saving to the album: Robolectric's media
    // provider takes no image/* insert, so not tapped here)
    @Test
    fun contactUs() {
        TestBackend.start(login = true)
        val main = mineTab()
        compose.onNodeWithText("联系我们").performScrollTo().performClick()
        compose.waitForText("微信扫一扫，联系官方客服")
        compose.onNodeWithText("保存二维码").assertExists()
        dismiss(main, ContactUsPopup::class.java)
    }

    // "分享好友" shows the share card; Telegram gets the download link that carries the user's ID
    // (the other targets go through the share SDK's stand-in)
    @Test
    fun shareTheApp() {
        TestBackend.start(login = true)
        val main = mineTab()
        compose.onNodeWithText("分享好友").performScrollTo().performClick()
        compose.waitForText("Telegram")
        compose.onNodeWithText("Telegram").performClick()
        main.onActivity {
            val sent = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "t.me", sent.action to sent.data?.host)
            assertTrue(sent.dataString!!.contains("downloadUser%3FuserId%3D1"))
        }
        dismiss(main, ShareAppPopup::class.java)
    }

    // a long press on the About logo opens the environment switch listing the three servers.
    // Picking one relaunches the app and kills the process, which the test JVM can't survive: not tapped here.
    @Test
    fun longPressOnTheAboutLogoOpensTheEnvironmentSwitch() {
        TestBackend.start(login = true)
        val about = open { AboutActivity.start(it) }
        compose.waitForText("检测更新")
        val firstItem = compose.onNodeWithText("检测更新").fetchSemanticsNode().boundsInRoot
        // the 72dp logo sits 70dp above the list
        compose.onAllNodes(isRoot())[0].performTouchInput { longClick(Offset(width / 2f, firstItem.top - (70 + 36).dp.toPx())) }
        compose.waitForText("切换环境")
        (0..2).forEach { assertTrue(compose.onAllNodesWithText(NetworkConst.getNameByEnvironment(it)).fetchSemanticsNodes().isNotEmpty()) }
        assertEquals(3, compose.onAllNodesWithText("API baseUrl:").fetchSemanticsNodes().size)
        dismiss(about, SwitchEnvironmentPopup::class.java)
    }
}
