package cn.drabetor.zone.ui.page.collection.market

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.collection.market.collection.MarketCollectionDetailActivity
import cn.drabetor.zone.ui.page.collection.market.commission.CommissionSaleActivity
import cn.drabetor.zone.ui.page.collection.market.search.SearchActivity
import cn.drabetor.zone.frames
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
import org.robolectric.Shadows.shadowOf

/** The market list (filters, sort), its search, a collection's market detail and my consignments. */
@RunWith(RobolectricTestRunner::class)
class MarketJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        TestBackend.start(login = true)
    }

    @After
    fun tearDown() = TestBackend.stop()

    private fun ActivityScenario<Activity>.listed(): List<String> {
        var names = emptyList<String>()
        onActivity { names = (find(it.window.decorView, RecyclerView::class.java)!!.adapter as MarketProductAdapter).data.map { it.name } }
        return names
    }

    private fun ActivityScenario<Activity>.shows(vararg names: String) {
        TestBackend.waitFor { listed() == names.toList() }
        assertEquals(names.toList(), listed())
    }

    @Test
    fun marketListsFiltersSortsAndOpensItsPages() {
        TestBackend.launch { MarketActivity.start(it) }.use { market ->
            compose.waitForText("星河初章")
            market.shows("流光", "星海盲盒", "星河初章")
            compose.onNodeWithText("最新上架").performClick()
            compose.onNodeWithText("价格最低").performClick()
            market.shows("星海盲盒", "星河初章", "流光")
            compose.onNodeWithText("全部商品").performClick()
            compose.onNodeWithText("数字藏品").performClick()
            market.shows("星河初章", "流光")
            compose.onNodeWithText("藏品属性").performClick()
            compose.onNodeWithText("3D藏品").performClick()
            market.shows("流光")
            // the search bar, consignments, and a collection's own detail page
            compose.onNodeWithText("搜索你想搜的内容").performClick()
            market.onActivity { nextStarted(it, SearchActivity::class.java) }
            compose.onNodeWithText("寄售").performClick()
            market.onActivity { assertEquals(CommissionSaleActivity::class.java.name, shadowOf(it).nextStartedActivityForResult.intent.component?.className) }
            compose.onNodeWithText("流光").performClick()
            market.onActivity {
                val detail = shadowOf(it).nextStartedActivityForResult.intent
                assertEquals(MarketCollectionDetailActivity::class.java.name to 2003L, detail.component?.className to detail.getLongExtra("id", 0))
            }
        }
        ActivityScenario.launch<Activity>(Intent(ApplicationProvider.getApplicationContext(), MarketCollectionDetailActivity::class.java).putExtra("id", 2001L)).use {
            compose.waitForText("收藏者")
            compose.onNodeWithText("青木").assertExists()
            compose.onNodeWithText("购买藏品").assertExists()
        }
    }

    @Test
    fun searchKeepsItsKeywordAndShowsTheResults() {
        lateinit var results: Intent
        TestBackend.launch { SearchActivity.start(it) }.use { search ->
            compose.waitForText("通行证")
            compose.onNodeWithText("暂无记录").assertExists()
            // a blank keyword does nothing
            compose.onNodeWithText("搜索").performClick()
            search.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
            compose.onNode(hasSetTextAction()).performTextInput("盲盒")
            // past the button's debounce (wall-clock time)
            Thread.sleep(600)
            compose.onNodeWithText("搜索").performClick()
            search.onActivity { results = nextStarted(it, MarketActivity::class.java) }
            // the keyword is now in the history, above the hot keywords that hold it too
            compose.frames { compose.onAllNodesWithText("盲盒").fetchSemanticsNodes().size == 3 }
        }
        ActivityScenario.launch<Activity>(results).use { market ->
            compose.waitForText("搜索结果")
            market.shows("星海盲盒")
        }
    }

    @Test
    fun consignmentsPutOnSaleWithAPriceAndTakeDown() {
        ActivityScenario.launch<Activity>(CommissionSaleActivity.Contract().createIntent(ApplicationProvider.getApplicationContext(), null)).use {
            compose.waitForText("创作者", substring = true)
            compose.onAllNodes(hasText("寄售") and hasClickAction())[0].performClick()
            compose.waitForText("立即寄售")
            compose.onNode(hasSetTextAction()).performTextInput("100")
            // the 5% fee of the price
            compose.waitForText("5.00")
            compose.onNodeWithText("立即寄售").performClick()
            compose.waitForText("下架")
            assertEquals(listOf(100f), server { CollectionRepository.listCommissionSale(0, 1, 20) }.records.map { it.price })
            compose.onNodeWithText("下架").performClick()
            compose.waitUntil(5000) { server { CollectionRepository.listCommissionSale(0, 1, 20) }.records.isEmpty() }
        }
    }

    private fun <T> server(call: suspend () -> StateData<T>): T = (runBlocking { call() } as StateData.Success).data
}
