package cn.drabetor.zone.ui.page.community

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.core.ZoneConst
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.start.StartActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** How the community tests reach their screens: the launcher, a link, and the views of popups that are no Compose. */
internal object CommunityRun {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The launcher intent, the policy agreed on an earlier run: the start page opens the main page. */
    fun main(): ActivityScenario<Activity> {
        ZoneConst.agreePolicy = true
        return follow(TestBackend.launchApp(), MainActivity::class.java)
    }

    /** A link zone://drabetor.cn:8888[path] opened on the device: the start page opens the main page and the link's page. */
    fun link(path: String, target: Class<*>): ActivityScenario<Activity> {
        ZoneConst.agreePolicy = true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("zone://drabetor.cn:8888$path")).setClass(app, StartActivity::class.java)
        return follow(ActivityScenario.launch(intent), target)
    }

    /** Launches the [target] that [from] starts, and closes [from]. */
    fun follow(from: ActivityScenario<Activity>, target: Class<*>): ActivityScenario<Activity> {
        var next: Intent? = null
        TestBackend.waitFor(10_000) {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == target.name) next = it }
            next != null
        }
        from.close()
        return ActivityScenario.launch(next ?: error("${target.simpleName} not started"))
    }

    fun activity(screen: ActivityScenario<Activity>): Activity {
        var a: Activity? = null
        screen.onActivity { a = it }
        return a!!
    }

    /** The roots on screen: the activity's window and the dialogs shown over it. */
    private fun roots(activity: Activity) =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    private fun all(v: View): Sequence<View> = sequenceOf(v) +
        if (v is android.view.ViewGroup) (0 until v.childCount).asSequence().flatMap { all(v.getChildAt(it)) } else emptySequence()

    fun textView(activity: Activity, text: String): TextView? = roots(activity).asSequence().flatMap { all(it) }
        .filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString().contains(text) }

    /** Taps the view showing [text] as a finger would: the nearest clickable view holding it takes the click. */
    fun tap(activity: Activity, text: String) {
        TestBackend.waitFor { textView(activity, text) != null }
        var v: View? = textView(activity, text) ?: error("no view shows $text")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    /** Lets the main looper's clock run past the views' click debouncing (its re-enabling is posted there). */
    fun settle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))

    /** Waits until [text] has left the screen (a popup closing): none of it may outlive the test. */
    fun gone(compose: androidx.compose.ui.test.junit4.ComposeTestRule, text: String) = compose.waitUntil(5000) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    fun <T : View> view(activity: Activity, type: Class<T>, id: Int = View.NO_ID): T? = roots(activity).asSequence().flatMap { all(it) }
        .filterIsInstance(type).firstOrNull { it.isShown && (id == View.NO_ID || it.id == id) }

    /** Types [text] into the reply box open on screen and sends it. */
    fun reply(activity: Activity, text: String) {
        TestBackend.waitFor { view(activity, EditText::class.java) != null }
        view(activity, EditText::class.java)!!.setText(text)
        view(activity, View::class.java, cn.drabetor.zone.ui.R.id.tv_reply)!!.performClick()
    }

    /** Closes the popups left open, so that no window outlives the test. */
    fun dismissPopups(activity: Activity) {
        roots(activity).flatMap { all(it).filterIsInstance<com.lxj.xpopup.core.BasePopupView>().toList() }.forEach { it.dismiss() }
        TestBackend.waitFor(1000) { false }
    }

    fun editText(activity: Activity): EditText? = roots(activity).asSequence().flatMap { all(it) }.filterIsInstance<EditText>().firstOrNull { it.isShown }

    fun <T> server(call: suspend () -> StateData<T>): T? = (runBlocking { call() } as? StateData.Success)?.data
}
