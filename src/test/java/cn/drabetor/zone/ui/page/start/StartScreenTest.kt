package cn.drabetor.zone.ui.page.start

import cn.drabetor.zone.TestBackend
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun policyStateDecidesBetweenThePolicyDialogAndTheSplashAd() {
        TestBackend.start()
        // first launch: the policy dialog, and the audit config fetched meanwhile
        ZoneConst.agreePolicy = false
        val first = StartViewModel()
        var model by mutableStateOf(first)
        var agreed = false
        var skipped = false
        compose.setContent { StartScreen(model, jumpToMain = { skipped = true }, jumpToAd = {}, agreePolicy = { agreed = true }) }
        compose.onNodeWithText("不同意并退出").assertExists()
        compose.onNodeWithText("同意并进入").performClick()
        assertTrue(agreed)
        TestBackend.waitFor { first.state.value.isAuditMode != null }
        assertEquals(false, first.state.value.isAuditMode)
        assertFalse(first.state.value.isFinish)

        // a later launch: the splash ad cached from the server, its countdown, then the end of the splash
        ZoneConst.agreePolicy = true
        runBlocking { AppRepository.getSplashAdFromNetwork() }
        val later = StartViewModel()
        model = later
        TestBackend.waitFor { later.state.value.ad != null }
        assertEquals(503L, later.state.value.ad!!.id)
        compose.onNodeWithText("跳过 3s").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onNodeWithText("跳过 2s").performClick()
        assertTrue(skipped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(later.state.value.isFinish)
    }
}
