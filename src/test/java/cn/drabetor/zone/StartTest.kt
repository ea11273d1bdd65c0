package cn.drabetor.zone

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The program starts as a device starts it (ZoneApp from the manifest, the launcher intent) and shows its first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstLaunchShowsThePrivacyPolicy() {
        val app = RuntimeEnvironment.getApplication()
        TestBackend.start(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(launch).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("同意并进入").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("不同意并退出").assertExists()
        }
        backend.Backend.stop()
    }
}
