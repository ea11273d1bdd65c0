package cn.drabetor.zone.ui.page.collection

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import cn.drabetor.common.core.BaseApplication
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.core.domain.NetworkManager
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.Utils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The set-up ZoneApp does, for the collection pages' tests until ZoneApp is in the build
 * (then their @Config names ZoneApp instead).
 */
class CollectionTestApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        NetworkManager.init(this)
        ZoneConst.init(this)
        Aria.init(this)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}

/** Waits until [text] is on screen, the main looper's clock running (animations, posted work) while answers arrive. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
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
