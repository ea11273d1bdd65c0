package cn.drabetor.zone

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import cn.drabetor.zone.ui.page.start.StartActivity
import cn.drabetor.zone.ui.page.start.StartViewModel
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Waits until [text] is on screen, the Compose clock held as in [frames]. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    frames(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * Waits for [done], the main looper's clock running (animations, posted work) while answers arrive. The
 * Compose clock is held meanwhile and moved a frame at a time: a screen may tick (a countdown, a progress,
 * a status label), and a ticking screen never lets an advancing clock idle.
 */
fun ComposeTestRule.frames(timeoutMillis: Long = 5000, done: () -> Boolean) {
    val auto = mainClock.autoAdvance
    mainClock.autoAdvance = false
    try {
        waitUntil(timeoutMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // a frame after the looper's work, so that [done] sees the state that work left
            mainClock.advanceTimeByFrame()
            done()
        }
    } finally {
        mainClock.autoAdvance = auto
    }
}

/** Waits until the start page [start] has the app's config (its audit mode): agreeing before it only toasts a retry. */
fun awaitStartConfig(start: ActivityScenario<Activity>) {
    lateinit var vm: StartViewModel
    start.onActivity { vm = ViewModelProvider(it as StartActivity)[StartViewModel::class.java] }
    TestBackend.waitFor { vm.state.value.isAuditMode != null }
}

/** The activity [activity] started last, checked against [target]. */
fun nextStarted(activity: Activity, target: Class<*>): Intent =
    shadowOf(activity).nextStartedActivity.also { require(it.component?.className == target.name) { "started ${it.component}" } }

/** The intent a screen's own start(...) sends, called from a plain activity as its callers do. */
fun startIntent(start: (Activity) -> Unit): Intent {
    val host = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup()
    start(host.get())
    return shadowOf(host.get()).nextStartedActivity.also { host.destroy() }
}

/** The first view of type [type] under [view]. */
fun <T : android.view.View> find(view: android.view.View, type: Class<T>): T? = when {
    type.isInstance(view) -> type.cast(view)
    view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
    else -> null
}
