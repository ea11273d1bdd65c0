package cn.drabetor.zone.ui.page.community.dao

import android.app.Activity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import backend.ids
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.dao.list.mine.DaoMineListActivity
import cn.drabetor.zone.ui.page.community.dao.list.search.DaoSearchListActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** DAOs from the Community tab's "DAO" page and from a link (/dao?id=): lists, search, join and leave, one DAO and its like. */
@RunWith(RobolectricTestRunner::class)
// the emoji chips of post items are drawn into bitmaps: they need the real graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DaoBrowseJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    /** The main page's Community tab, then its "DAO" page (the bottom tab and the top tab share the label). */
    private fun openDaoPage(): MainActivity {
        TestBackend.start(login = true)
        screen = CommunityRun.main()
        compose.waitForText("DAO")
        compose.onNodeWithText("DAO").performClick()
        compose.waitForText("发售日历")
        repeat(compose.onAllNodesWithText("DAO").fetchSemanticsNodes().size) { compose.onAllNodesWithText("DAO")[it].performClick() }
        compose.waitForText("我的DAO")
        return CommunityRun.activity(screen!!) as MainActivity
    }

    private fun members(daoId: Long) = TestBackend.row("daos", daoId).ids("members")

    // my DAOs, the platform and personal lists; join a personal DAO from its row, then leave it (confirmed)
    @Test
    fun browseDaoListsJoinAndLeave() {
        val main = openDaoPage()
        compose.waitForText("星河DAO")
        compose.onNodeWithText("个人DAO").performClick()
        compose.waitForText("青木社")
        compose.onNodeWithText("加入").performClick()
        TestBackend.waitFor { 1L in members(703) }
        assertTrue(1L in members(703))
        val joined = hasText("已加入") and hasAnyAncestor(hasText("青木社"))
        TestBackend.waitFor { compose.onAllNodes(joined).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(joined).performClick()
        compose.waitForText("是否退出该DAO？")
        compose.onNodeWithText("确认").performClick()
        CommunityRun.gone(compose, "是否退出该DAO？")
        TestBackend.waitFor { 1L !in members(703) }
        assertTrue(1L !in members(703))
        compose.onNodeWithText("查看更多").performClick()
        nextStarted(main, DaoMineListActivity::class.java)
    }

    // a keyword searched from the DAO page lists the DAOs and the posts holding it; "查看更多" opens
    // the full DAO list for it, and "取消" goes back to the DAO page
    @Test
    fun searchDaosAndPosts() {
        val main = openDaoPage()
        compose.onNode(hasSetTextAction()).performTextInput("星河")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText("主题")
        // the DAO page stays composed under the results (hidden): the results are the nodes beside "主题"
        val inResults = hasAnySibling(hasText("主题"))
        compose.onNode(hasText("星河DAO") and inResults).assertExists()
        assertTrue(CommunityRun.textView(main, "今天入手了星河初章") != null)
        assertTrue(CommunityRun.textView(main, "有没有人一起等晨曦开售") == null)
        compose.onNode(hasText("查看更多") and inResults).performClick()
        assertEquals("星河", nextStarted(main, DaoSearchListActivity::class.java).getStringExtra("keyword"))
        // the search bar's "取消" (the one beside the field; the update popup over the main page has one too)
        compose.onNode(hasText("取消") and hasAnySibling(hasSetTextAction())).performClick()
        compose.waitForText("我的DAO")
    }

    // a DAO from its link (/dao?id=): header, members and its posts; the like icon likes it
    @Test
    fun viewADaoAndLikeIt() {
        TestBackend.start(login = true)
        screen = CommunityRun.link("/dao?id=701", DaoDetailActivity::class.java)
        val detail = CommunityRun.activity(screen!!)
        compose.waitForText("星河DAO")
        compose.onNodeWithText("2成员").assertExists()
        TestBackend.waitFor { CommunityRun.textView(detail, "今天入手了星河初章") != null }
        // one like so far; the icon is the first tappable node in the members' row
        compose.onNode(hasText("1") and hasAnySibling(hasText("2成员"))).assertExists()
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("2成员")))[0].performClick()
        TestBackend.waitFor { 1L in TestBackend.row("daos", 701).ids("likes") }
        assertTrue(1L in TestBackend.row("daos", 701).ids("likes"))
        compose.waitForText("2")
    }
}
