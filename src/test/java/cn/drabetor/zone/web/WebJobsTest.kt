package cn.drabetor.zone.web

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebResourceRequest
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import cn.drabetor.zone.startIntent
import org.robolectric.Shadows.shadowOf

/** The web page with its bridge and payment hand-off, full-screen video, share menu, picture picking. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<*>? = null
    private var controller: org.robolectric.android.controller.ActivityController<*>? = null

    @After
    fun tearDown() {
        screen?.close()
        controller?.destroy()
        // no dialog of these screens outlives them (a loading popup's spinner would keep Compose busy)
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { runCatching { it.dismiss() } }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        TestBackend.stop()
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))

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
        val page = Robolectric.buildActivity(WebActivity::class.java, startIntent { WebActivity.start(it, "活动", "web-dev.example/activity") }).create()
        controller = page
        val web = page.get()
        val view = webView(web)
        // a URL without a scheme is loaded over http; the page sees the bridge
        assertEquals("http://web-dev.example/activity", shadowOf(view).lastLoadedUrl)
        page.start().resume()
        assertTrue(shadowOf(view).getJavascriptInterface("TigerJsNative") === web)
        assertEquals("titi", web.getPlatform())
        // the user's token goes only to a page of the app's own web origin
        shadowOf(view).webViewClient.onPageStarted(view, "https://web-dev.example/activity", null)
        assertEquals(LoginManager.bearerToken, web.getUserToken())
        for (other in listOf("http://web-dev.example/activity", "https://other.example/")) {
            shadowOf(view).webViewClient.onPageStarted(view, other, null)
            assertEquals("", web.getUserToken())
        }
        // the page's links stay in it with the referer; back goes through its history first
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("http://web-dev.example/next")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals("http://web-dev.example/next", shadowOf(view).lastLoadedUrl)
        assertEquals("https://shop-web.example", shadowOf(view).lastAdditionalHttpHeaders["referer"])
        shadowOf(view).setCanGoBack(true)
        web.onBackPressed()
        assertEquals(1, shadowOf(view).goBackInvocations)
        assertFalse(web.isFinishing)
        // the page opens app screens
        web.skipAppPage("""{"pageName":"product","params":{"productId":101}}""")
        assertEquals(101L, nextStarted(web, ProductDetailActivity::class.java).getLongExtra("productId", 0))
        web.skipAppPage("""{"pageName":"login"}""")
        nextStarted(web, LoginActivity::class.java)
        // a picture the page hands over goes into the album
        web.saveBase64ImageToAlbum("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已保存到手机相册", org.robolectric.shadows.ShadowToast.getLatestToast().view.findViewById<TextView>(android.R.id.message).text)
        // an <input type=file> opens the picture picker, one picture or several
        var picked: Array<Uri>? = null
        idleFor(2) // the picker refuses taps closer than 600 ms
        assertTrue(shadowOf(view).webChromeClient.onShowFileChooser(view, { picked = it }, chooser(WebChromeClient.FileChooserParams.MODE_OPEN)))
        assertTrue(shadowOf(web).nextStartedActivity.component!!.className.startsWith("com.luck.picture"))
        idleFor(2)
        assertTrue(shadowOf(view).webChromeClient.onShowFileChooser(view, { picked = it }, chooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)))
        assertTrue(shadowOf(web).nextStartedActivity.component!!.className.startsWith("com.luck.picture"))
        web.pageBack()
        assertTrue(web.isFinishing)
    }

    @Test
    fun pageSharesItsLinkFromTheShareMenu() {
        TestBackend.start()
        val page = Robolectric.buildActivity(WebActivity::class.java, startIntent { WebActivity.start(it, "活动", "http://web-dev.example/activity") }).setup()
        controller = page
        val share = """{"shareData":{"title":"活动","desc":"快来","link":"http://web-dev.example/share","imgUrl":""},"sharePlatform":["wechat","qq","copyLink"]}"""
        page.get().appShare(share)
        shadowOf(Looper.getMainLooper()).idle()
        val menu = find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java)!!
        val titles = (0 until menu.childCount).map { find(menu.getChildAt(it), TextView::class.java)!!.text.toString() }
        assertEquals(listOf("微信好友", "QQ", "分享链接"), titles)
        menu.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("http://web-dev.example/share", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("javascript:onAppShareSuccess()", shadowOf(webView(page.get())).lastLoadedUrl)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun paymentPageHandsBackUnpaidWhenLeftWithoutTheBillingServicePaying() {
        val app = TestBackend.start(login = true)
        val contract = PaymentContract()
        val page = Robolectric.buildActivity(WebActivity::class.java, contract.createIntent(app, PayRequest.Product(productId = 101, orderId = 9001))).create()
        controller = page
        assertEquals(PayRequest.Product(101, 9001).pageUrl, shadowOf(webView(page.get())).lastLoadedUrl)
        page.start().resume()
        page.get().onBackPressed()
        assertTrue(page.get().isFinishing)
        val result = shadowOf(page.get())
        assertEquals(PayResponse(false, 0), contract.parseResult(result.resultCode, result.resultIntent))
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
        // a tap shows the controls, and with them the position where playback stands
        compose.onRoot().performTouchInput { click() }
        compose.mainClock.advanceTimeBy(1_000)
        shadowOf(Looper.getMainLooper()).idle()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertEquals(5_000L, contract.parseResult(scenario.result.resultCode, scenario.result.resultData))
    }
}
