package cn.drabetor.zone.ui.page.collection

import cn.drabetor.zone.startIntent
import cn.drabetor.zone.waitForText
import cn.drabetor.zone.nextStarted
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.series.SeriesActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** View a digital collection (media, buy records, series link) and buy it through the web payment page. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun viewAndBuyADigitalCollection() {
        TestBackend.start()
        TestBackend.login("13800000001")
        ActivityScenario.launch<ProductDetailActivity>(startIntent { ProductDetailActivity.start(it, 101) }).use { scenario ->
            compose.waitForText("星河初章")
            compose.onNodeWithText("购买藏品").assertExists()
            // the series row opens the series page
            compose.onNodeWithText("星河系列").performScrollTo().performClick()
            scenario.onActivity { assertEquals(301L, nextStarted(it, SeriesActivity::class.java).getLongExtra("id", 0)) }
            // buying hands off to the web payment page of this product
            compose.onNodeWithText("购买藏品").performClick()
            scenario.onActivity {
                val url = nextStarted(it, WebActivity::class.java).getStringExtra("url")!!
                assertTrue(url, url.endsWith("/payment?goodsId=101&goodsType=0"))
            }
            // the buy records list the buyers
            compose.onNodeWithText("购买记录").performScrollTo().performClick()
            compose.waitForText("藏品售卖记录")
            compose.waitForText("星河旅人")
        }
        // in its sale window but out of stock: sold out, as the feed's label says
        ActivityScenario.launch<ProductDetailActivity>(startIntent { ProductDetailActivity.start(it, 102) }).use {
            compose.waitForText("青木之灵")
            compose.onNodeWithText("已售罄").assertExists()
            compose.onNodeWithText("活动已结束").assertExists()
        }
    }
}
