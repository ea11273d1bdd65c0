package cn.drabetor.zone.ui.page.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import backend.Db
import backend.i
import backend.l
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.web.WebActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.mine.notice.NoticeActivity
import cn.drabetor.zone.ui.page.mine.notice.community.NoticeCommunityActivity
import cn.drabetor.zone.ui.page.mine.notice.system.NoticeSystemActivity
import cn.drabetor.zone.ui.page.mine.order.OrderActivity
import cn.drabetor.zone.ui.page.mine.order.detail.OrderDetailActivity
import cn.drabetor.zone.ui.page.mine.redeem.RedeemGiftActivity
import cn.drabetor.zone.ui.page.mine.redeem.record.RedeemRecordActivity
import cn.drabetor.zone.ui.page.mine.transfer.TransferRecordActivity
import cn.drabetor.zone.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderAndRecordJobsTest {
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

    /** Waits with the main looper's and compose's clocks running (the countdown ticks on one, popups animate on the other). */
    private fun settle(timeoutMillis: Long = 5000, done: () -> Boolean) = compose.waitUntil(timeoutMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.mainClock.advanceTimeBy(100); done()
    }

    private fun open(start: (Context) -> Unit) = TestBackend.launch(start).also { screens += it }

    /** An order the buy flow would create; the billing stand-in leaves it unpaid. */
    private fun unpaidOrder(): Long = runBlocking {
        PaymentRepository.createOrder("星海盲盒", "星海盲盒", 201, "4", "星海盲盒", 1990, 1, PaymentRepository.PaymentType.Alipay)
    }.let { (it as StateData.Success).data.orderId }

    // all orders listed; an unpaid one opens its detail
    @Test
    fun ordersListOpensTheDetail() {
        val orderId = unpaidOrder()
        val orders = open { OrderActivity.start(it) }
        compose.waitForText("星河初章")
        compose.waitForText("星海盲盒")
        compose.onNodeWithText("星海盲盒").performClick()
        orders.onActivity { assertEquals(orderId, nextStarted(it, OrderDetailActivity::class.java).getLongExtra("oid", 0)) }
    }

    // the detail counts down to auto-cancel, re-pays on the web page, and cancels after asking
    @Test
    fun orderDetailRepaysAndCancels() {
        val orderId = unpaidOrder()
        val detail = open { OrderDetailActivity.start(it, orderId) }
        compose.waitForText("自动取消：14:", substring = true)
        compose.onNodeWithText("重新支付").performScrollTo().performClick()
        detail.onActivity {
            val page = nextStarted(it, WebActivity::class.java).getStringExtra("url")!!
            assertTrue(page, page.contains("goodsId=201&orderId=$orderId"))
        }
        // the billing stand-in leaves it unpaid
        assertEquals(0, TestBackend.row("orders", orderId).i("payStatus"))
        compose.onNodeWithText("取消订单").performScrollTo().performClick()
        compose.waitForText("是否取消订单？")
        compose.onNodeWithText("确认").performClick()
        settle { TestBackend.row("orders", orderId).i("orderStatus") == 3 }
    }

    // a gift code gives the collection and the code is used up
    @Test
    fun redeemAGiftCode() {
        open { RedeemGiftActivity.start(it) }
        compose.waitForText("点击输入兑换码开始兑换")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("ZONE2024")
        compose.onNodeWithText("兑换").performClick()
        compose.waitForText("收下啦")
        compose.onNodeWithText("收下啦").performClick()
        assertEquals(1L, TestBackend.row("redeemCodes", 1401).l("usedBy"))
        assertEquals(3, TestBackend.db { Db["items"].count { it.l("uid") == 1L && it.l("nftId") == 101L } })
    }

    // the records list what the user redeemed
    @Test
    fun redeemRecords() {
        TestBackend.login("13800000002")
        open { RedeemRecordActivity.start(it) }
        compose.waitForText("碎片·火")
    }

    // gifts received on the second tab; "去转赠" goes to the showroom
    @Test
    fun transferRecords() {
        val page = open { TransferRecordActivity.start(it) }
        page.onActivity { find(it.window.decorView, ViewPager2::class.java)!!.currentItem = 1 }
        compose.waitForText("Moss 通行证")
        compose.onNodeWithText("Moss").assertExists()
        compose.onNodeWithText("去转赠").performClick()
        page.onActivity { nextStarted(it, MainActivity::class.java) }
    }

    // the hub shows both kinds with their unread counts and opens each list
    @Test
    fun noticesHubSystemAndCommunity() {
        val hub = open { NoticeActivity.start(it) }
        compose.waitForText("您寄售的藏品已售出。")
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithText("系统通知").performClick()
        lateinit var system: android.content.Intent
        hub.onActivity { system = nextStarted(it, NoticeSystemActivity::class.java) }
        // the system list's rows are plain views
        ActivityScenario.launch<android.app.Activity>(system).use { list ->
            settle {
                var shown = emptyList<String>()
                list.onActivity { shown = views(it.window.decorView).filterIsInstance<TextView>().map { v -> v.text.toString() } }
                shown.containsAll(listOf("欢迎来到 Zone", "寄售成功"))
            }
        }
        assertTrue(TestBackend.row("users", 1)["read"].toString().contains("1301"))
        compose.onNodeWithText("社区通知").performClick()
        lateinit var community: android.content.Intent
        hub.onActivity { community = nextStarted(it, NoticeCommunityActivity::class.java) }
        ActivityScenario.launch<android.app.Activity>(community).use {
            compose.waitForText("青木")
        }
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
