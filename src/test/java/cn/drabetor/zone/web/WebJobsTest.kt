package cn.drabetor.zone.web

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.find
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.payment.PayRequest
import cn.drabetor.zone.ui.page.collection.payment.PayResponse
import cn.drabetor.zone.ui.page.collection.payment.PaymentContract
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.video.VideoActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 9 and 10 of issue 9: the web page with its bridge and payment hand-off, full-screen video, share menu, picture picking. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<*>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    private fun webView(activity: Activity) = find(activity.window.decorView, WebView::class.java)!!

    private fun chooser(mode: Int) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = mode
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }

    @Test
    fun webPageLoadsWithItsBridgeGoesBackThroughItsHistoryAndPicksPictures() {
        TestBackend.start(login = true)
        val scenario = TestBackend.launch { WebActivity.start(it, "活动", "web-dev.example/activity") }
        screen = scenario
        scenario.onActivity { activity ->
            val web = activity as WebActivity
            val view = webView(web)
            // a URL without a scheme is loaded over http; the page sees the bridge
            assertEquals("http://web-dev.example/activity", shadowOf(view).originalUrl)
            assertTrue(shadowOf(view).getJavascriptInterface("TigerJsNative") === web)
            assertEquals("titi", web.getPlatform())
            assertEquals(LoginManager.bearerToken, web.getUserToken())
            // the page's links stay in it with the referer; back goes through its history first
            shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "http://web-dev.example/next")
            assertEquals("https://shop-web.example", shadowOf(view).lastAdditionalHttpHeaders["referer"])
            web.onBackPressed()
            assertEquals(1, shadowOf(view).goBackInvocations)
            assertFalse(web.isFinishing)
            // the page opens app screens
            web.skipAppPage("""{"pageName":"product","params":{"productId":101}}""")
            assertEquals(101L, nextStarted(web, ProductDetailActivity::class.java).getLongExtra("productId", 0))
            web.skipAppPage("""{"pageName":"login"}""")
            nextStarted(web, LoginActivity::class.java)
            // an <input type=file> opens the picture picker, one picture or several
            var picked: Array<Uri>? = null
            assertTrue(shadowOf(view).webChromeClient.onShowFileChooser(view, { picked = it }, chooser(WebChromeClient.FileChooserParams.MODE_OPEN)))
            assertTrue(shadowOf(web).nextStartedActivity.component!!.className.startsWith("com.luck.picture"))
            assertTrue(shadowOf(view).webChromeClient.onShowFileChooser(view, { picked = it }, chooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)))
            assertTrue(shadowOf(web).nextStartedActivity.component!!.className.startsWith("com.luck.picture"))
            web.pageBack()
            assertTrue(web.isFinishing)
        }
    }

    @Test
    fun pageSharesItsLinkFromTheShareMenu() {
        TestBackend.start()
        val scenario = TestBackend.launch { WebActivity.start(it, "活动", "http://web-dev.example/activity") }
        screen = scenario
        val share = """{"shareData":{"title":"活动","desc":"快来","link":"http://web-dev.example/share","imgUrl":""},"sharePlatform":["wechat","qq","copyLink"]}"""
        scenario.onActivity { (it as WebActivity).appShare(share) }
        compose.waitForText("分享链接")
        compose.onNodeWithText("微信好友").assertExists()
        compose.onNodeWithText("QQ").assertExists()
        compose.onNodeWithText("QQ空间").assertDoesNotExist()
        compose.onNodeWithText("分享链接").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("http://web-dev.example/share", clipboard.primaryClip!!.getItemAt(0).text)
        scenario.onActivity { assertEquals("javascript:onAppShareSuccess()", shadowOf(webView(it)).lastLoadedUrl) }
    }

    @Test
    fun paymentPageHandsBackUnpaidWhenLeftWithoutTheBillingServicePaying() {
        val app = TestBackend.start(login = true)
        val contract = PaymentContract()
        val intent = contract.createIntent(app, PayRequest.Product(productId = 101, orderId = 9001))
        val scenario = ActivityScenario.launchActivityForResult<WebActivity>(intent)
        screen = scenario
        scenario.onActivity { assertEquals(PayRequest.Product(101, 9001).pageUrl, shadowOf(webView(it)).originalUrl) }
        scenario.onActivity { it.onBackPressed() }
        assertEquals(PayResponse(false, 0), contract.parseResult(scenario.result.resultCode, scenario.result.resultData))
    }

    @Test
    fun fullScreenVideoReturnsThePositionItStoodAt() {
        val app = TestBackend.start()
        compose.mainClock.autoAdvance = false
        val contract = VideoActivity.Contract()
        val intent = contract.createIntent(app, VideoActivity.Video("http://zone.oss.example/seed/v701.mp4", 5_000))
        val scenario = ActivityScenario.launchActivityForResult<VideoActivity>(intent)
        screen = scenario
        compose.mainClock.advanceTimeBy(1_000)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(5_000L, contract.parseResult(scenario.result.resultCode, scenario.result.resultData))
    }
}
