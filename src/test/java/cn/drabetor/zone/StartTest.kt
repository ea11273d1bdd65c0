package cn.drabetor.zone

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.page.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The program starts as a device starts it (ZoneApp from the manifest, the launcher intent) and shows its first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun firstLaunchAsksForThePolicyAndAgreeingOpensTheMainPage() {
        val app = TestBackend.start()
        TestBackend.launchApp().use { start ->
            compose.waitForText("同意并进入")
            compose.onNodeWithText("不同意并退出").assertExists()
            awaitStartConfig(start)
            compose.onNodeWithText("同意并进入").performClick()
            TestBackend.waitFor { start.state == Lifecycle.State.DESTROYED }
            assertTrue(ZoneConst.agreePolicy)
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }
}
