package cn.drabetor.zone.ui.page.showroom

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.collection.mine.blindbox.MyBlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.mine.collection.MyCollectionDetailActivity
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.ui.page.showroom.adapter.ShowroomAdapter
import cn.drabetor.zone.waitForText
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My showroom on the main page: signed out, then groups, then the list, whose items open their detail. */
@RunWith(RobolectricTestRunner::class)
class ShowroomJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var main: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        main?.close()
        TestBackend.stop()
    }

    @Test
    fun showroomAsksToSignInThenShowsGroupsAndTheList() {
        TestBackend.start()
        val main = TestBackend.launch { MainActivity.start(it) }.also { main = it }
        compose.waitForText("取消")
        compose.onNodeWithText("取消").performClick()
        compose.onNodeWithText("展厅").performClick()
        compose.waitForText("先去登录吧")
        TestBackend.login()
        // grouped by kind, with their counts
        compose.waitForText("碎片·火")
        compose.onNodeWithText("星河初章").assertExists()
        compose.waitForText("2D · 数量×2")
        main.onActivity { assertEquals("总收藏数：8", it.findViewById<TextView>(R.id.tv_title).text.toString()) }
        lateinit var list: RecyclerView
        main.onActivity { it.findViewById<View>(R.id.iv_mode).performClick() }
        compose.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            var ready = false
            main.onActivity { a ->
                list = (a as FragmentActivity).supportFragmentManager.fragments.first { it is ShowroomFragment }.requireView().findViewById(R.id.recycler_view)
                ready = list.adapter is ShowroomAdapter && list.adapter!!.itemCount == 8
            }
            ready
        }
        // newest first: the two blind boxes, then the collections
        fun open(position: Int): Intent {
            lateinit var intent: Intent
            main.onActivity { list.scrollToPosition(position) }
            compose.waitUntil(5000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                list.findViewHolderForAdapterPosition(position) != null
            }
            main.onActivity {
                list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
                intent = shadowOf(it).nextStartedActivityForResult.intent
            }
            return intent
        }
        open(0).let { assertEquals(MyBlindBoxDetailActivity::class.java.name to 201L, it.component?.className to it.getLongExtra("productid", 0)) }
        open(2).let { assertEquals(MyCollectionDetailActivity::class.java.name to 1001L, it.component?.className to it.getLongExtra("id", 0)) }
    }
}
