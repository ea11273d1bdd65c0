package cn.drabetor.zone.ui.page.home

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.home.calendar.PreSaleCalendarFragment
import cn.drabetor.zone.ui.page.home.collection.DigitalCollectionFragment
import cn.drabetor.zone.ui.page.main.MainActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home tabs 0 and 1 of the main page, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var main: ActivityScenario<Activity>

    @Before
    fun setUp() {
        TestBackend.start()
        main = TestBackend.launch { MainActivity.start(it) }
        // the stand-in offers a newer version first
        compose.waitForText("取消")
        compose.onNodeWithText("取消").performClick()
    }

    // closed, the page leaves the window with its cards, whose sale labels tick every second
    @After
    fun tearDown() {
        main.close()
        TestBackend.stop()
    }

    /** The list of the home tab of type [tab]. */
    private fun list(tab: Class<out Fragment>): RecyclerView {
        lateinit var list: RecyclerView
        main.onActivity { a ->
            val home = (a as FragmentActivity).supportFragmentManager.fragments.first { it is HomeFragment }
            list = home.childFragmentManager.fragments.first(tab::isInstance).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        }
        return list
    }

    private fun RecyclerView.scrollToLast() = scrollToPosition(adapter!!.itemCount - 1)

    @Test
    fun digitalCollectionFeedShowsSaleStatusesAndOpensTheCards() {
        // newest sale first: one that starts in three days, ... down to the ones sold out
        compose.waitForText("远山")
        compose.waitForText("敬请期待", substring = true)
        val list = list(DigitalCollectionFragment::class.java)
        list.scrollToLast()
        compose.waitForText("流光")
        compose.waitForText("已售罄")
        list.scrollToPosition(4)
        compose.waitForText("星河初章")
        compose.waitForText("开售中")
        compose.onNodeWithText("星河初章").performClick()
        main.onActivity { assertEquals(101L, nextStarted(it, ProductDetailActivity::class.java).getLongExtra("productId", 0)) }
    }

    @Test
    fun preSaleCalendarListsWhatComesAndOpensIt() {
        compose.onNodeWithText("预售日历").performClick()
        compose.waitForText("晨曦")
        val list = list(PreSaleCalendarFragment::class.java)
        list.scrollToLast()
        compose.waitForText("远山")
        list.scrollToPosition(1)
        compose.waitForText("深空盲盒")
        compose.onNodeWithText("深空盲盒").performClick()
        main.onActivity { assertEquals(202L, nextStarted(it, BlindBoxDetailActivity::class.java).getLongExtra("blindBoxId", 0)) }
    }
}
