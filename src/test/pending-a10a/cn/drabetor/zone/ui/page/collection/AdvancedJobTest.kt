package cn.drabetor.zone.ui.page.collection

import cn.drabetor.zone.startIntent
import cn.drabetor.zone.waitForText
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.find
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import backend.Backend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.ui.page.collection.advanced.detail.AdvancedDetailActivity
import cn.drabetor.zone.ui.page.collection.advanced.list.AdvancedListActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 5: advancement plans, a plan's required materials, "立即进阶" through the web payment page. */
@RunWith(RobolectricTestRunner::class)
class AdvancedJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun advanceACollectionWithItsMaterials() {
        TestBackend.start()
        TestBackend.login("13800000001")
        ActivityScenario.launch<AdvancedListActivity>(startIntent { AdvancedListActivity.start(it) }).use { scenario ->
            compose.waitForText("进行中")
            // the ended plan, last in the list, is refused
            scenario.onActivity { find(it.window.decorView, RecyclerView::class.java)!!.scrollToPosition(2) }
            compose.waitForText("已结束")
            compose.onNodeWithText("已结束").performClick()
            scenario.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
            scenario.onActivity { find(it.window.decorView, RecyclerView::class.java)!!.scrollToPosition(0) }
            compose.waitForText("进行中")
            compose.onNodeWithText("进行中").performClick()
            scenario.onActivity { assertEquals(401L, nextStarted(it, AdvancedDetailActivity::class.java).getLongExtra("advancedId", 0)) }
        }
        ActivityScenario.launch<AdvancedDetailActivity>(startIntent { AdvancedDetailActivity.start(it, 401) }).use { scenario ->
            // owned / required of each material
            compose.waitForText("2/2")
            compose.onNodeWithText("1/1").assertExists()
            compose.onNodeWithText("立即进阶").performClick()
            lateinit var payment: Intent
            scenario.onActivity { payment = shadowOf(it).nextStartedActivityForResult.intent }
            assertEquals(WebActivity::class.java.name, payment.component?.className)
            assertTrue(payment.getStringExtra("url")!!.endsWith("/payment?goodsId=401&goodsType=3"))
            val order = runBlocking {
                PaymentRepository.createOrder("凤鸣", "凤鸣", 401, "3", "凤鸣", 990, 1, PaymentRepository.PaymentType.Alipay)
            } as StateData.Success
            Backend.markPaid(order.data.orderId)
            scenario.onActivity {
                shadowOf(it).receiveResult(payment, Activity.RESULT_OK,
                    Intent().putExtra("isPaySuccess", true).putExtra("orderId", order.data.orderId))
            }
            compose.waitForText("恭喜成功获得进阶藏品", substring = true)
            compose.onNodeWithText("收下啦").performClick()
            // reloaded: the materials were spent, so a second advancement is refused
            compose.waitForText("1/2")
            compose.onNodeWithText("立即进阶").performClick()
            scenario.onActivity { a ->
                assertTrue(generateSequence { shadowOf(a).nextStartedActivityForResult }.none { it.intent.component?.className == WebActivity::class.java.name })
            }
        }
    }
}
