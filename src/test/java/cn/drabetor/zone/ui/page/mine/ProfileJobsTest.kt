package cn.drabetor.zone.ui.page.mine

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import backend.Db
import backend.ids
import backend.l
import backend.s
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.ui.common.popup.NftAdapter
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.ui.page.mine.profile.ProfileActivity
import cn.drabetor.zone.ui.page.mine.profile.ProfileViewModel
import cn.drabetor.zone.ui.page.mine.profile.dialog.CreatorPopup
import cn.drabetor.zone.ui.page.mine.profile.edit.EditProfileActivity
import cn.drabetor.zone.ui.page.mine.profile.edit.EditProfileViewModel
import cn.drabetor.zone.ui.page.mine.profile.follow.FollowActivity
import cn.drabetor.zone.ui.page.mine.profile.signature.SignatureActivity
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import cn.drabetor.zone.find
import cn.drabetor.zone.frames
import cn.drabetor.zone.waitForText
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.shadows.ShadowToast

// the profile's post list draws its reaction chips from measured text, which needs the native graphics
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone-sized screen: the edit page's "确定" sits below Robolectric's default 470dp
@Config(qualifiers = "h800dp")
class ProfileJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = mutableListOf<ActivityScenario<*>>()
    private lateinit var app: android.app.Application

    @Before
    fun setUp() { app = TestBackend.start(login = true) }

    @After
    fun tearDown() {
        screens.forEach { it.close() }
        TestBackend.stop()
    }

    private fun open(start: (Context) -> Unit) = TestBackend.launch(start).also { screens += it }

    private fun <T : ViewModel> ActivityScenario<Activity>.model(type: Class<T>): T {
        lateinit var vm: T
        onActivity { vm = ViewModelProvider(it as ComponentActivity)[type] }
        return vm
    }

    /** What the picker and cropper hand over: a path to an image file. */
    private fun picture() = File(app.cacheDir, "picked.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    private fun following(uid: Long) = TestBackend.row("users", uid).ids("following")

    /** The text of the last toast (utilcode's ToastUtils shows it in its own view). */
    private fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /** Waits with the main looper's clock running (popups dismiss with an animation before their callbacks). */
    private fun settle(done: () -> Boolean) = compose.waitUntil(5000) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done()
    }

    private fun waitForToast(text: String) {
        runCatching { compose.waitUntil(10_000) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); lastToast() == text } }
        assertEquals(text, lastToast())
    }

    // picking and cropping can't run here; the picked file goes through OSS and becomes the background, not the avatar.
    // A failed upload ends the loading state (and so its dialog).
    @Test
    fun changeTheProfileBackground() {
        val profile = open { ProfileActivity.start(it) }
        compose.waitForText("收藏每一束星光")
        val vm = profile.model(ProfileViewModel::class.java)
        vm.updateBackground(File(app.cacheDir, "missing.png").path)
        compose.waitUntil(5000) { vm.updateBackgroundState.value is StateData.Error }
        vm.updateBackground(picture())
        compose.waitUntil(10_000) { vm.updateBackgroundState.value is StateData.Success }
        val me = TestBackend.row("users", 1)
        assertTrue(me.s("backgroundImg").startsWith("http://zone.oss.example/"))
        assertEquals("http://zone.oss.example/seed/u1.png", me.s("avatar"))
    }

    // from "编辑资料"; the avatar (picker/cropper left out) uploads and is saved; a one-letter nickname is refused, a good one saved
    @Test
    fun editAvatarAndNickname() {
        // the text field's cursor keeps asking for frames: the test clock stays still
        compose.mainClock.autoAdvance = false
        val edit = open { EditProfileActivity.start(it) }
        compose.waitForText("星河旅人")
        edit.model(EditProfileViewModel::class.java).updateAvatar(picture())
        waitForToast("上传头像成功")
        assertTrue(TestBackend.row("users", 1).s("avatar").startsWith("http://zone.oss.example/app/"))
        val field = compose.onAllNodes(hasSetTextAction())[0]
        field.performTextReplacement("a")
        compose.onNodeWithText("确定").performClick()
        waitForToast("用户昵称不符合规则")
        // the button takes one tap per 500 ms
        Thread.sleep(600)
        field.performTextReplacement("新的 名字!")
        compose.onNodeWithText("确定").performClick()
        TestBackend.waitFor { edit.state == Lifecycle.State.DESTROYED }
        assertEquals("新的名字", TestBackend.row("users", 1).s("nickname"))
        assertEquals("新的名字", (LoginManager.state.value as LoginManager.State.Login).nickname)
    }

    // the signature is cut to 50 characters and saved
    @Test
    fun editTheSignature() {
        compose.mainClock.autoAdvance = false
        val page = open { SignatureActivity.start(it, "收藏每一束星光") }
        compose.waitForText("收藏每一束星光")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("光".repeat(60))
        compose.onNodeWithText("保存").performClick()
        TestBackend.waitFor { page.state == Lifecycle.State.DESTROYED }
        assertEquals("光".repeat(50), TestBackend.row("users", 1).s("personalSign"))
    }

    // another user's profile: follow (the server records it, the button turns "已关注"), then unfollow;
    // the collapsed top bar shows the follow button too
    @Test
    fun followAndUnfollowFromAProfile() {
        TestBackend.login("13800000003")
        val profile = open { ProfileActivity.start(it, 2) }
        compose.waitForText("青木")
        fun buttons(text: String) = compose.onAllNodes(hasText(text) and hasClickAction() and isEnabled())
        compose.frames { buttons("关注").fetchSemanticsNodes().size == 1 }
        buttons("关注")[0].performClick()
        settle { 2L in following(3) && buttons("已关注").fetchSemanticsNodes().size == 1 }
        // the header scrolled away: the collapsed bar shows the user and the button
        profile.onActivity { find(it.window.decorView, AppBarLayout::class.java)!!.setExpanded(false, false) }
        settle { buttons("已关注").fetchSemanticsNodes().size == 2 }
        Thread.sleep(600)
        buttons("已关注")[0].performClick()
        settle { 2L !in following(3) && buttons("关注").fetchSemanticsNodes().size == 2 }
    }

    // the following list searched by nickname; unfollowing asks first
    @Test
    fun followingListSearchAndUnfollow() {
        compose.mainClock.autoAdvance = false
        val screen = open { FollowActivity.start(it, false) }
        compose.waitForText("Moss")
        compose.waitForText("青木")
        // the list's refresh closes first: until then the refresh layout takes no new refresh (a search)
        var list: SmartRefreshLayout? = null
        screen.onActivity { list = find(it.window.decorView, SmartRefreshLayout::class.java) }
        settle { list!!.state == RefreshState.None }
        val search = compose.onAllNodes(hasSetTextAction())[0]
        search.performTextInput("青")
        search.performImeAction()
        settle { compose.onAllNodesWithText("Moss").fetchSemanticsNodes().isEmpty() }
        search.performTextReplacement("Mo")
        search.performImeAction()
        // the reused row recomposes on the test clock
        settle { compose.mainClock.advanceTimeBy(50); compose.onAllNodesWithText("Moss").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("已关注").performClick()
        compose.waitForText("是否取消关注？")
        compose.onNodeWithText("确认").performClick()
        settle { 3L !in following(1) }
    }

    // "转账" on another user's page: pick a collection, see the count held, confirm; the item moves
    @Test
    fun giftACollectionFromTheProfile() {
        val profile = open { ProfileActivity.start(it, 2) }
        compose.waitForText("转账")
        compose.onNodeWithText("转账").performClick()
        compose.waitForText("点击选择藏品")
        compose.onNodeWithText("点击选择藏品").performClick()
        compose.waitForText("星河初章")
        // the picker's rows are a RecyclerView's items: tap the row of 星河初章
        profile.onActivity { a ->
            val list = views(a.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is NftAdapter }
            val position = (list.adapter as NftAdapter).data.indexOfFirst { it.name == "星河初章" }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        compose.waitForText("持有数量：2")
        compose.onNodeWithText("确定").performClick()
        compose.waitForText("确认转赠")
        compose.onAllNodesWithText("确认").onFirst().performClick()
        settle { TestBackend.db { Db["items"].count { it.l("uid") == 2L && it.l("nftId") == 101L } } == 2 }
    }

    // the creator certificate (what the badge beside a creator's nickname opens) names the pass; "我知道了" closes it
    @Test
    fun creatorCertificate() {
        val profile = open { ProfileActivity.start(it, 3) }
        compose.waitForText("数字艺术创作者")
        // the badge (an unlabelled image) calls this
        profile.onActivity { CreatorPopup.show(it, 106, "Moss 通行证") }
        compose.waitForText("创作者认证")
        compose.waitForText("Moss 通行证", substring = true)
        compose.onNodeWithText("我知道了").performClick()
        compose.frames { compose.onAllNodesWithText("创作者认证").fetchSemanticsNodes().isEmpty() }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

}
