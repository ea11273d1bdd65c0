package cn.drabetor.zone.ui.page.community.square

import android.app.Activity
import android.Manifest
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import backend.ids
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import backend.l
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity
import cn.drabetor.zone.ui.page.community.post.publish.post.PublishActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Community tab from the program's start: the square's feed, followed posts and the gate before posting; the sale calendar. */
@RunWith(RobolectricTestRunner::class)
// the emoji chips of post items are drawn into bitmaps: they need the real graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SquareJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    private fun openSquare(): Activity {
        screen = CommunityRun.main()
        compose.waitForText("DAO")
        compose.onNodeWithText("DAO").performClick()
        compose.waitForText("推荐")
        return CommunityRun.activity(screen!!)
    }

    // the strip shows the most read and liked post, the feed the newest; either opens its post
    @Test
    fun squareShowsTheRecommendedStripAndTheFeed() {
        TestBackend.start(login = true)
        val main = openSquare()
        // the strip is Compose (the feed's texts are views): a short post shows its text there
        compose.waitForText("今天入手了星河初章，太美了！")
        compose.onNodeWithText("今天入手了星河初章，太美了！").performClick()
        assertEquals(801L, nextStarted(main, PostDetailActivity::class.java).getLongExtra("postId", 0))
        CommunityRun.tap(main, "第一次来广场")
        assertEquals(804L, nextStarted(main, PostDetailActivity::class.java).getLongExtra("postId", 0))
    }

    // "关注" lists the posts of the users followed, newest first, and none of one's own
    @Test
    fun followPageListsPostsOfFollowedUsers() {
        TestBackend.start(login = true)
        val main = openSquare()
        compose.onNodeWithText("关注").performClick()
        val followed = ViewModelProvider(main as MainActivity)[CommunitySquareViewModel::class.java].followedPosts.current
        TestBackend.waitFor { followed.value is StateData.Success }
        assertEquals(listOf(804L, 802L, 803L), (followed.value as StateData.Success).data!!.records.map { it.themeId })
    }

    // a user who has not accepted the community contract must tick it first; then the publish choices open
    @Test
    fun newPosterAcceptsTheContractBeforePublishing() {
        TestBackend.start()
        TestBackend.login("13800000002")
        val main = openSquare()
        main.findViewById<android.view.View>(R.id.iv_add).performClick()
        CommunityRun.settle()
        compose.waitForText("继续")
        compose.onNodeWithText("继续").assertIsNotEnabled()
        compose.onNodeWithText("社区协议").performClick()
        compose.onNodeWithText("继续").assertIsEnabled().performClick()
        compose.waitForText("发帖子")
        assertEquals(1L, TestBackend.row("users", 2).l("communityAgreeStatus"))
        assertEquals(true, (LoginManager.state.value as LoginManager.State.Login).isAgreeCommunityContract)
        compose.onNodeWithText("发帖子").performClick()
        TestBackend.waitFor { compose.onAllNodesWithTextCount("发帖子") == 0 }
        assertEquals(0L, nextStarted(main, PublishActivity::class.java).getLongExtra("daoId", -1))
    }

    // the same gate on a DAO's page: after the contract, the post still goes to that DAO
    @Test
    fun newPosterOnADaoPageAcceptsTheContractAndPostsToThatDao() {
        TestBackend.start()
        TestBackend.login("13800000002")
        screen = CommunityRun.link("/dao?id=701", DaoDetailActivity::class.java)
        val detail = CommunityRun.activity(screen!!)
        compose.waitForText("星河DAO")
        detail.findViewById<android.view.View>(R.id.iv_add).performClick()
        CommunityRun.settle()
        compose.waitForText("继续")
        compose.onNodeWithText("社区协议").performClick()
        compose.onNodeWithText("继续").performClick()
        compose.waitForText("发帖子")
        compose.onNodeWithText("发帖子").performClick()
        TestBackend.waitFor { compose.onAllNodesWithTextCount("发帖子") == 0 }
        assertEquals(701L, nextStarted(detail, PublishActivity::class.java).getLongExtra("daoId", -1))
    }

    // the Community tab's "发售日历" on the day of a sale: pre-buy, unfollow, and a reminder in the phone's calendar
    @Test
    fun saleCalendarPreBuyFollowAndRemind() {
        TestBackend.start(login = true)
        screen = CommunityRun.main()
        compose.waitForText("DAO")
        compose.onNodeWithText("DAO").performClick()
        compose.waitForText("发售日历")
        compose.onNodeWithText("发售日历").performClick()
        // the seed's first sale opens in five hours, maybe tomorrow, maybe in next week's row
        val day = Instant.now().plus(5, ChronoUnit.HOURS).atZone(ZoneId.systemDefault()).toLocalDate()
        if (day != LocalDate.now()) {
            if (day.dayOfWeek == DayOfWeek.SUNDAY) compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("年", true)))[1].performClick()
            compose.onNodeWithText(day.dayOfWeek.name.take(3)).performClick()
        }
        compose.waitForText("晨曦")
        compose.onNodeWithText("预购+1").performScrollTo().performClick()
        compose.waitForText("已有1人预约")
        assertEquals(listOf(1L), TestBackend.row("calendar", 1101).ids("preOrders"))
        compose.onAllNodes(hasText("1") and hasClickAction()).onLast().performClick()
        compose.waitForText("0")
        assertEquals(emptyList<Long>(), TestBackend.row("calendar", 1101).ids("follows"))
        shadowOf(CommunityRun.activity(screen!!).application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        compose.onNodeWithText("提醒").performClick()
        compose.waitForText("是否要在日历中创建提醒事件？")
        compose.onNodeWithText("确认").performClick()
        CommunityRun.gone(compose, "是否要在日历中创建提醒事件？")
        // written into the phone's calendar straight away (the permission granted), then told so
        val toast = { ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text.toString() }
        compose.waitUntil(5000) { CommunityRun.settle(); toast().startsWith("您设置的【晨曦】将于") }
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
