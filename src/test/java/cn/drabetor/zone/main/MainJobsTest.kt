package cn.drabetor.zone.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.frames
import cn.drabetor.zone.startIntent
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.collection.advanced.list.AdvancedListActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.home.news.AuditModeNewsDetailActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.main.MainViewModel.Page
import cn.drabetor.zone.ui.page.mine.notice.NoticeActivity
import cn.drabetor.zone.ui.page.collection.market.MarketActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main page's tabs, the update check, the home page and the audit-mode news. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var main: ActivityController<MainActivity>? = null

    // the home feed's status labels tick every second: the page goes, so later tests find the UI idle
    @After
    fun tearDown() {
        main?.destroy()
        ZoneConst.auditMode = false
        // no dialog of these screens outlives them (a loading popup's spinner would keep Compose busy)
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { runCatching { it.dismiss() } }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        TestBackend.stop()
    }

    /**
     * The main page from the intent its own start(...) sends; the update offer (the stand-in's version is newer)
     * put aside. The clock is held meanwhile, frames pumped by hand: the home feed may come first and tick.
     */
    private fun openMain(intent: Intent = startIntent { MainActivity.start(it) }): MainActivity {
        compose.mainClock.autoAdvance = false
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        compose.frames(10_000) { compose.onAllNodesWithText("下载").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("取消").performClick()
        compose.mainClock.autoAdvance = true
        return main!!.get()
    }

    private fun next(app: Application, target: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first().also { assertEquals(target.name, it.component?.className) }

    @Test
    fun tabsSwitchPagesAndStartOrALinkReachTheRunningPage() {
        val app = TestBackend.start()
        val activity = openMain()
        listOf("首页", "展厅", "DAO", "我的").forEach { compose.onNodeWithText(it).assertExists() }
        assertTrue(activity.fragments.getValue(Page.Home).isVisible)
        compose.onNodeWithText("我的").performClick()
        TestBackend.waitFor { activity.fragments[Page.Mine]?.isVisible == true }
        assertTrue(!activity.fragments.getValue(Page.Home).isVisible)
        // MainActivity.start(jumpToShowroom) reaches the running page (singleTask): the showroom tab
        main!!.newIntent(startIntent { MainActivity.start(it, jumpToShowroom = true) })
        TestBackend.waitFor { activity.fragments[Page.Showroom]?.isVisible == true }
        assertTrue(!activity.fragments.getValue(Page.Mine).isVisible)
        // a deep link delivered to it opens its target
        main!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("zone://drabetor.cn:8888/dao?id=701")))
        assertEquals(701L, next(app, DaoDetailActivity::class.java).getLongExtra("daoId", 0))
    }

    // with no main page running, MainActivity.start(jumpToShowroom) opens a new one on the showroom tab
    @Test
    fun aStartAskingForATabOpensANewPageOnIt() {
        TestBackend.start()
        val activity = openMain(startIntent { MainActivity.start(it, jumpToShowroom = true) })
        TestBackend.waitFor { activity.fragments[Page.Showroom]?.isVisible == true }
        assertTrue(activity.fragments[Page.Home]?.isVisible != true)
    }

    @Test
    fun auditModeShowsHomeAndMineWithTheNewsInsteadOfTheCollections() {
        val app = TestBackend.start()
        ZoneConst.auditMode = true
        val activity = openMain()
        compose.onNodeWithText("我的").assertExists()
        compose.onNodeWithText("展厅").assertDoesNotExist()
        compose.onNodeWithText("DAO").assertDoesNotExist()
        val home = activity.fragments.getValue(Page.Home).requireView()
        assertEquals(View.GONE, home.findViewById<View>(R.id.pager_banner).visibility)
        compose.onNodeWithText("数字藏品").assertDoesNotExist()
        // the news list, newest first; an article opens in the news page
        compose.waitForText("平台公告")
        compose.onNodeWithText("如何保管你的藏品").assertExists()
        compose.onNodeWithText("平台公告").performClick()
        assertEquals("http://web-dev.example/news/603", next(app, AuditModeNewsDetailActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun mainPageOffersTheNewVersionAndDownloadsIt() {
        val app = TestBackend.start()
        // a device grants the manifest's install-time permissions, and storage (read with write) when asked
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        main = Robolectric.buildActivity(MainActivity::class.java, startIntent { MainActivity.start(it) }).setup()
        compose.waitForText("优化寄售流程", substring = true)
        compose.onNodeWithText("下载").performClick()
        // the popup turns to the download's progress (Aria fetching the package from the update URL)
        compose.frames { compose.onAllNodesWithText("下载").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun homeShowsBannersContentTabsAndTopBarEntries() {
        val app = TestBackend.start(login = true)
        val activity = openMain()
        // the feed cards' status labels tick every second: the test clock is held, frames are pumped by hand
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("有趣元宇宙收藏，无尽Web3创新").assertExists()
        // the banners from the server; the first opens its collection
        val home = activity.fragments.getValue(Page.Home).requireView()
        val banner = home.findViewById<ViewPager2>(R.id.pager_banner)
        compose.frames { banner.visibility == View.VISIBLE && (banner.adapter?.itemCount ?: 0) == 2 }
        val list = banner.getChildAt(0) as RecyclerView
        compose.frames { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(101L, next(app, ProductDetailActivity::class.java).getLongExtra("productId", 0))
        // the content tabs move the pager; the advancement entry and the notices open their pages
        val content = home.findViewById<ViewPager2>(R.id.pager_content)
        compose.onNodeWithText("预售日历").performClick()
        compose.frames { content.currentItem == 1 }
        assertEquals(1, content.currentItem)
        compose.onNodeWithText("藏品进阶").performClick()
        next(app, AdvancedListActivity::class.java)
        Thread.sleep(600) // past the taps' debounce
        compose.onNodeWithContentDescription("通知").performClick()
        next(app, NoticeActivity::class.java)
        // the market entry, shown while the server opens the market
        Thread.sleep(600)
        compose.frames { compose.onAllNodesWithText("市场").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("市场").performClick()
        compose.frames { shadowOf(app).peekNextStartedActivity() != null }
        next(app, MarketActivity::class.java)
    }
}
