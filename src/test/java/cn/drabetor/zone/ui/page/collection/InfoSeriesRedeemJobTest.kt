package cn.drabetor.zone.ui.page.collection

import cn.drabetor.zone.startIntent
import cn.drabetor.zone.waitForText
import cn.drabetor.zone.nextStarted
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.info.blindbox.BlindBoxBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.popup.ProductUnboxPopup
import cn.drabetor.zone.ui.page.collection.series.SeriesActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The basic info of a product / blind box, the series page and the redeem-gift results. */
@RunWith(RobolectricTestRunner::class)
class InfoSeriesRedeemJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun seriesOpensGoodsAsProductsAndTheRestAsBasicInfo() {
        TestBackend.start()
        ActivityScenario.launch<SeriesActivity>(startIntent { SeriesActivity.start(it, 301) }).use { scenario ->
            compose.waitForText("星河系列")
            compose.onNodeWithText("BY Moss").assertExists()
            compose.onNodeWithText("星河初章").performScrollTo().performClick()
            scenario.onActivity { assertEquals(101L, nextStarted(it, ProductDetailActivity::class.java).getLongExtra("productId", 0)) }
        }
        ActivityScenario.launch<SeriesActivity>(startIntent { SeriesActivity.start(it, 302) }).use { scenario ->
            compose.waitForText("碎片·火")
            compose.onNodeWithText("碎片·火").performScrollTo().performClick()
            scenario.onActivity { assertEquals(107L, nextStarted(it, ProductBasicInfoActivity::class.java).getLongExtra("productId", 0)) }
        }
        // the blind box's basic info shows its content (blank before)
        ActivityScenario.launch<BlindBoxBasicInfoActivity>(startIntent { BlindBoxBasicInfoActivity.start(it, 201) }).use {
            compose.waitForText("星海盲盒")
            compose.onNodeWithText("盲盒内容").performScrollTo().assertExists()
            compose.onNodeWithText("星海·金").performScrollTo().assertExists()
        }
    }

    @Test
    fun redeemedBlindBoxOffersToOpenIt() {
        TestBackend.start()
        TestBackend.login("13800000001")
        val gift = (runBlocking { CollectionRepository.redeemGift("BOXGIFT88") } as StateData.Success).data!!
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContentView(android.view.View(activity))
        ProductUnboxPopup.showForRedeemBlindBox(activity, gift.relationId, gift.name, gift.img)
        compose.waitForText("恭喜您兑换成功，获得了加密盒子 星海盲盒 x1")
        compose.onNodeWithText("开启盒子").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals("cn.drabetor.zone.ui.page.collection.mine.blindbox.MyBlindBoxDetailActivity", open.component?.className)
        assertEquals(201L, open.getLongExtra("productid", 0))
    }
}
