package cn.drabetor.zone.ui.page.collection

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.startIntent
import cn.drabetor.zone.ui.page.collection.advanced.detail.AdvancedDetailActivity
import cn.drabetor.zone.ui.page.collection.advanced.list.AdvancedListActivity
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.market.MarketActivity
import cn.drabetor.zone.ui.page.collection.market.blindbox.MarketBlindBoxDetailActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import cn.drabetor.zone.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Buying a blind box and opening it, advancement, and a market item (blind boxes open their own
 * detail, buy it): each pays on the web payment page, whose order the billing service leaves unpaid
 * until this test marks it paid.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        TestBackend.start(login = true)
    }

    @After
    fun tearDown() = TestBackend.stop()

    /**
     * The payment page [screen] opened for [goodsId] of [goodsType]: the page places the order, the
     * billing service reports it paid, the page returns its id.
     */
    private fun payOnTheWebPage(screen: ActivityScenario<*>, goodsId: Long, goodsType: Int, price: Int) {
        lateinit var payment: Intent
        screen.onActivity { payment = shadowOf(it).nextStartedActivityForResult.intent }
        assertEquals(WebActivity::class.java.name, payment.component?.className)
        assertTrue(payment.getStringExtra("url")!!.endsWith("/payment?goodsId=$goodsId&goodsType=$goodsType"))
        val order = runBlocking {
            PaymentRepository.createOrder("", "", goodsId, "$goodsType", "", price, 1, PaymentRepository.PaymentType.Alipay)
        } as StateData.Success
        TestBackend.markPaid(order.data.orderId)
        screen.onActivity {
            shadowOf(it).receiveResult(payment, Activity.RESULT_OK,
                Intent().putExtra("isPaySuccess", true).putExtra("orderId", order.data.orderId))
        }
    }

    @Test
    fun buyABlindBoxAndOpenIt() {
        ActivityScenario.launch<BlindBoxDetailActivity>(startIntent { BlindBoxDetailActivity.start(it, 201) }).use { screen ->
            compose.waitForText("星海盲盒")
            // a content row opens that product's basic info
            compose.onNodeWithText("星海·蓝").performScrollTo().performClick()
            screen.onActivity { assertEquals(110L, nextStarted(it, ProductBasicInfoActivity::class.java).getLongExtra("productId", 0)) }
            compose.onNodeWithText("购买盲盒").performClick()
            payOnTheWebPage(screen, 201, 4, 1990)
            compose.waitForText("恭喜成功购买盲盒", substring = true)
            compose.onNodeWithText("开启盒子").performClick()
            screen.onActivity {
                val open = shadowOf(it).nextStartedActivity
                assertEquals("cn.drabetor.zone.ui.page.collection.mine.blindbox.MyBlindBoxDetailActivity", open.component?.className)
                assertEquals(201L, open.getLongExtra("productid", 0))
            }
        }
    }

    @Test
    fun advanceACollectionWithItsMaterials() {
        ActivityScenario.launch<AdvancedListActivity>(startIntent { AdvancedListActivity.start(it) }).use { screen ->
            compose.waitForText("进行中")
            // the ended plan, last in the list, is refused
            screen.onActivity { find(it.window.decorView, RecyclerView::class.java)!!.scrollToPosition(2) }
            compose.waitForText("已结束")
            compose.onNodeWithText("已结束").performClick()
            screen.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
            screen.onActivity { find(it.window.decorView, RecyclerView::class.java)!!.scrollToPosition(0) }
            compose.waitForText("进行中")
            compose.onNodeWithText("进行中").performClick()
            screen.onActivity { assertEquals(401L, nextStarted(it, AdvancedDetailActivity::class.java).getLongExtra("advancedId", 0)) }
        }
        ActivityScenario.launch<AdvancedDetailActivity>(startIntent { AdvancedDetailActivity.start(it, 401) }).use { screen ->
            // owned / required of each material
            compose.waitForText("2/2")
            compose.onNodeWithText("1/1").assertExists()
            compose.onNodeWithText("立即进阶").performClick()
            payOnTheWebPage(screen, 401, 3, 990)
            compose.waitForText("恭喜成功获得进阶藏品", substring = true)
            compose.onNodeWithText("收下啦").performClick()
            // reloaded: the materials were spent, so a second advancement is refused
            compose.waitForText("1/2")
            compose.onNodeWithText("立即进阶").performClick()
            screen.onActivity { a ->
                assertTrue(generateSequence { shadowOf(a).nextStartedActivityForResult }.none { it.intent.component?.className == WebActivity::class.java.name })
            }
        }
    }

    @Test
    fun marketBlindBoxOpensItsOwnDetailAndIsBought() {
        lateinit var detail: Intent
        TestBackend.launch { MarketActivity.start(it) }.use { market ->
            compose.waitForText("星海盲盒")
            compose.onNodeWithText("星海盲盒").performClick()
            market.onActivity { detail = shadowOf(it).nextStartedActivityForResult.intent }
        }
        assertEquals(MarketBlindBoxDetailActivity::class.java.name, detail.component?.className)
        ActivityScenario.launchActivityForResult<Activity>(detail).use { screen ->
            compose.waitForText("￥39.90")
            compose.onNodeWithText("星海·金").performScrollTo().assertExists()
            compose.onNodeWithText("购买藏品").performClick()
            payOnTheWebPage(screen, 2002, 5, 3990)
            // bought: the page closes and tells the market to reload
            assertEquals(Activity.RESULT_OK, screen.result.resultCode)
            assertTrue(screen.result.resultData.getBooleanExtra("buySuccess", false))
        }
        TestBackend.launch { MarketActivity.start(it) }.use {
            compose.waitForText("星河初章")
            compose.onNodeWithText("星海盲盒").assertDoesNotExist()
        }
    }
}
