package cn.drabetor.zone.ui.page.collection

import cn.drabetor.zone.startIntent
import cn.drabetor.zone.waitForText
import cn.drabetor.zone.nextStarted
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import backend.Backend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4: view a blind box, buy it through the web payment page, then "开启盒子" from the result popup. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxDetailJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun buyABlindBoxAndOpenIt() {
        TestBackend.start()
        TestBackend.login("13800000001")
        ActivityScenario.launch<BlindBoxDetailActivity>(startIntent { BlindBoxDetailActivity.start(it, 201) }).use { scenario ->
            compose.waitForText("星海盲盒")
            // a content row opens that product's basic info
            compose.onNodeWithText("星海·蓝").performScrollTo().performClick()
            scenario.onActivity { assertEquals(110L, nextStarted(it, ProductBasicInfoActivity::class.java).getLongExtra("productId", 0)) }
            compose.onNodeWithText("购买盲盒").performClick()
            lateinit var payment: Intent
            scenario.onActivity { payment = shadowOf(it).nextStartedActivityForResult.intent }
            assertEquals(WebActivity::class.java.name, payment.component?.className)
            assertTrue(payment.getStringExtra("url")!!.endsWith("/payment?goodsId=201&goodsType=4"))
            // the payment page places the order, the billing service reports it paid, the page returns its id
            val order = runBlocking {
                PaymentRepository.createOrder("星海盲盒", "星海盲盒", 201, "4", "星海盲盒", 1990, 1, PaymentRepository.PaymentType.Alipay)
            } as StateData.Success
            Backend.markPaid(order.data.orderId)
            scenario.onActivity {
                shadowOf(it).receiveResult(payment, Activity.RESULT_OK,
                    Intent().putExtra("isPaySuccess", true).putExtra("orderId", order.data.orderId))
            }
            compose.waitForText("恭喜成功购买盲盒", substring = true)
            compose.onNodeWithText("开启盒子").performClick()
            scenario.onActivity {
                val open = shadowOf(it).nextStartedActivity
                assertEquals("cn.drabetor.zone.ui.page.collection.mine.blindbox.MyBlindBoxDetailActivity", open.component?.className)
                assertEquals(201L, open.getLongExtra("productid", 0))
            }
        }
    }
}
