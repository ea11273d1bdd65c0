package cn.drabetor.zone.start

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.repository.AppRepository
import cn.drabetor.zone.ui.ext.jump
import cn.drabetor.zone.ui.ext.validBrowsableUri
import cn.drabetor.zone.ui.page.collection.advanced.detail.AdvancedDetailActivity
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.series.SeriesActivity
import cn.drabetor.zone.ui.page.community.calendar.detail.CalendarDetailActivity
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.dao.review.detail.DaoReviewDetailActivity
import cn.drabetor.zone.ui.page.community.post.detail.PostDetailActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.start.StartActivity
import cn.drabetor.zone.ui.page.web.WebActivity
import cn.drabetor.zone.ui.page.web.WebPureNativeActivity
import cn.drabetor.zone.awaitStartConfig
import cn.drabetor.zone.waitForText
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The program's start with its policy links, the splash ad, and deep links. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        // no dialog of these screens outlives them (a loading popup's spinner would keep Compose busy)
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach { runCatching { it.dismiss() } }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        TestBackend.stop()
    }

    /** Every activity started since the last call, oldest first. */
    private fun started(app: Application) = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    /** Taps the middle of [part] of a node's text (a link inside a ClickableText). */
    private fun SemanticsNodeInteraction.clickText(part: String) {
        val layouts = mutableListOf<TextLayoutResult>()
        fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val layout = layouts.first()
        val box = layout.getBoundingBox(layout.layoutInput.text.text.indexOf(part) + part.length / 2)
        performTouchInput { click(box.center) }
    }

    @Test
    fun firstLaunchWithoutTheAuditConfigToastsAndGoesOnOnceARetryGetsIt() {
        val app = TestBackend.start()
        val port = System.getProperty("http.proxyPort").toInt()
        Backend.stop()
        TestBackend.launchApp().use { scenario ->
            compose.waitForText("同意并进入")
            compose.onNodeWithText("同意并进入").performClick()
            TestBackend.waitFor { ShadowToast.shownToastCount() > 0 }
            val toast = ShadowToast.getLatestToast().view.findViewById<android.widget.TextView>(android.R.id.message)
            assertEquals("数据获取失败，正在重试...", toast.text.toString())
            assertEquals(null, shadowOf(app).nextStartedActivity)
            // the server is back: the retries get the config, and agreeing now opens the main page
            Backend.start(port)
            awaitStartConfig(scenario)
            Thread.sleep(600) // past the taps' debounce
            compose.onNodeWithText("同意并进入").performClick()
            TestBackend.waitFor { scenario.state == Lifecycle.State.DESTROYED }
            assertEquals(MainActivity::class.java.name, started(app).single().component?.className)
        }
    }

    // the links are found by the text's layout, which needs real glyph widths
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun firstLaunchPolicyLinksOpenTheAgreementInTheNativeWebPage() {
        val app = TestBackend.start()
        TestBackend.launchApp().use { start ->
            compose.waitForText("同意并进入")
            compose.onNodeWithText("《隐私条款》", substring = true).clickText("《隐私条款》")
            shadowOf(Looper.getMainLooper()).idle()
            val page = started(app).single()
            assertEquals(WebPureNativeActivity::class.java.name, page.component?.className)
            assertEquals("隐私条款", page.getStringExtra("title"))
            // the page itself: its title, and the agreement loaded in the system's web view
            Robolectric.buildActivity(WebPureNativeActivity::class.java, page).setup().also { web ->
                val view = cn.drabetor.zone.find(web.get().window.decorView, android.webkit.WebView::class.java)!!
                assertEquals(page.getStringExtra("url"), shadowOf(view).lastLoadedUrl)
                web.get().onBackPressed()
                assertTrue(web.get().isFinishing)
            }.destroy()
            // the flow ends: agreeing leaves for the main page
            compose.onNodeWithText("同意并进入").performClick()
            TestBackend.waitFor { start.state == Lifecycle.State.DESTROYED }
        }
    }

    @Test
    fun laterLaunchShowsTheCachedSplashAdThenTheMainPageOrTheAdTarget() {
        val app = TestBackend.start()
        ZoneConst.agreePolicy = true
        runBlocking { AppRepository.getSplashAdFromNetwork() }
        // the countdown runs out: the main page
        TestBackend.launchApp().use { start ->
            compose.waitForText("跳过 3s")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            TestBackend.waitFor { start.state == Lifecycle.State.DESTROYED }
            assertEquals(listOf(MainActivity::class.java.name), started(app).map { it.component?.className })
        }
        // tapping the ad: the main page, and the ad's web page over it
        TestBackend.launchApp().use { start ->
            compose.waitForText("跳过 3s")
            Thread.sleep(600) // the audit config arrives, past the taps' debounce
            compose.mainClock.autoAdvance = false // the countdown ticks on: the tap waits for no idle clock
            compose.onAllNodes(hasClickAction())[0].performClick()
            TestBackend.waitFor { start.state == Lifecycle.State.DESTROYED }
            val (main, web) = started(app)
            assertEquals(MainActivity::class.java.name, main.component?.className)
            assertEquals(WebActivity::class.java.name, web.component?.className)
            assertEquals("http://web-dev.example/activity", web.getStringExtra("url"))
        }
    }

    @Test
    fun deepLinkOpensItsTargetOverTheMainPageAndAWrongLinkIsIgnored() {
        val app = TestBackend.start()
        ZoneConst.agreePolicy = true
        fun open(uri: String) = Robolectric.buildActivity(
            StartActivity::class.java,
            Intent(app, StartActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri))
        ).setup()

        val link = open("zone://drabetor.cn:8888/product?productId=101")
        assertTrue(link.get().isFinishing)
        val opened = started(app)
        assertEquals(listOf(MainActivity::class.java.name, ProductDetailActivity::class.java.name), opened.map { it.component?.className })
        assertEquals(101L, opened[1].getLongExtra("productId", 0))
        link.destroy()

        // a wrong link: the plain start, on to the main page alone
        val wrong = open("https://drabetor.cn:8888/product?productId=101")
        TestBackend.waitFor(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); wrong.get().isFinishing }
        assertEquals(listOf(MainActivity::class.java.name), started(app).map { it.component?.className })
        wrong.destroy()
    }

    @Test
    fun deepLinkPathsMapToTheirScreensAndOtherLinksToNothing() {
        fun jump(uri: String): List<Intent> {
            val sent = mutableListOf<Intent>()
            Uri.parse(uri).jump(object : ContextWrapper(ApplicationProvider.getApplicationContext()) {
                override fun startActivity(i: Intent) { sent += i }
            })
            return sent
        }
        val base = "zone://drabetor.cn:8888"
        mapOf(
            "/advanced?id=7" to AdvancedDetailActivity::class.java,
            "/product?productId=7" to ProductDetailActivity::class.java,
            "/encryption?id=7" to BlindBoxDetailActivity::class.java,
            "/dao?id=7" to DaoDetailActivity::class.java,
            "/post?id=7" to PostDetailActivity::class.java,
            "/daoReview?daoId=7&reviewId=8" to DaoReviewDetailActivity::class.java,
            "/series?id=7" to SeriesActivity::class.java,
            "/calendar?id=7" to CalendarDetailActivity::class.java,
            "/web?url=http%3A%2F%2Fweb-dev.example%2Fa%3Fb%3D1" to WebActivity::class.java,
        ).forEach { (path, target) ->
            assertEquals(path, target.name, jump(base + path).single().component?.className)
        }
        assertEquals("http://web-dev.example/a?b=1", jump("$base/web?url=http%3A%2F%2Fweb-dev.example%2Fa%3Fb%3D1").single().getStringExtra("url"))
        // the open-day link is known but opens nothing; a bad id opens nothing
        assertTrue(Uri.parse("$base/open").validBrowsableUri)
        assertEquals(emptyList<Intent>(), jump("$base/open") + jump("$base/product?productId=abc") + jump("$base/dao"))
        // a wrong scheme, host, port or path is no link of the app's
        listOf("http://drabetor.cn:8888/dao?id=7", "zone://drabetor.com:8888/dao?id=7", "zone://drabetor.cn:80/dao?id=7", "zone://drabetor.cn:8888/shop?id=7")
            .forEach {
                assertFalse(it, Uri.parse(it).validBrowsableUri)
                assertEquals(it, emptyList<Intent>(), jump(it))
            }
    }
}
