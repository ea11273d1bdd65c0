package cn.drabetor.zone.ui.page.community.amber

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import backend.Db
import backend.ids
import backend.l
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.amber.prize.detail.AmberPrizeDetailActivity
import cn.drabetor.zone.ui.page.community.amber.record.AmberRecordActivity
import cn.drabetor.zone.waitForText
import com.blankj.utilcode.util.EncryptUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The amber page (from the Community tab's amber icon): its prizes, and the record behind the balance. */
@RunWith(RobolectricTestRunner::class)
class AmberJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

    private fun openAmber(): Activity {
        TestBackend.start(login = true)
        screen = TestBackend.launch { AmberActivity.start(it) }
        return CommunityRun.activity(screen!!)
    }

    // the balance opens the record of amber earned and spent
    @Test
    fun balanceOpensTheAmberRecord() {
        val amber = openAmber()
        compose.waitForText("120")
        compose.onNodeWithText("120").performClick()
        screen!!.close()
        screen = ActivityScenario.launch(nextStarted(amber, AmberRecordActivity::class.java))
        compose.waitForText("虎珀记录")
        compose.waitForText("系统赠送")
        compose.onNodeWithText("+120").assertExists()
    }

    // an e-book prize from the amber page: exchanged for 50 amber (confirmed), then downloaded into the
    // app's e-book folder.
    @Test
    fun exchangeAnEBookAndDownloadIt() {
        val amber = openAmber()
        compose.waitForText("收藏入门指南")
        compose.onNodeWithText("收藏入门指南").performClick()
        screen!!.close()
        screen = ActivityScenario.launch(nextStarted(amber, AmberPrizeDetailActivity::class.java))
        compose.waitForText("立即兑换")
        compose.onNodeWithText("立即兑换").performClick()
        compose.waitForText("确定兑换该奖励？")
        compose.onNodeWithText("确认").performClick()
        compose.waitForText("下载")
        assertEquals(70L, TestBackend.row("users", 1).l("credit"))
        assertTrue(1L in TestBackend.row("prizes", 1202).ids("owners"))
        // the same button, now "下载", takes one tap per 500 ms
        Thread.sleep(600)
        compose.onNodeWithText("下载").performClick()
        compose.waitForText("下载完成")
        val url = "http://zone.oss.example/books/guide.pdf"
        val book = File(CommunityRun.activity(screen!!).getExternalFilesDir("ebook"), EncryptUtils.encryptMD5ToString(url) + ".pdf")
        assertArrayEquals(TestBackend.db { Db.objects["books/guide.pdf"]!!.second }, book.readBytes())
        CommunityRun.dismissPopups(CommunityRun.activity(screen!!))
    }
}
