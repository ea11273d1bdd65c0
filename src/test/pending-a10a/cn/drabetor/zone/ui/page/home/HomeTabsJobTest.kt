package cn.drabetor.zone.ui.page.home

import cn.drabetor.zone.waitForText
import cn.drabetor.zone.nextStarted
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.home.calendar.PreSaleCalendarFragment
import cn.drabetor.zone.ui.page.home.collection.DigitalCollectionFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 1 and 2: home tabs 0 and 1, each in a plain parent fragment (the home page's place) of a plain
 * activity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    class Parent : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    private fun show(tab: Fragment): Pair<FragmentActivity, RecyclerView> {
        TestBackend.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { host = it }.get()
        val parent = Parent()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        parent.childFragmentManager.beginTransaction().add(parent.requireView().id, tab).commitNow()
        return activity to tab.requireView().findViewById(R.id.recycler_view)
    }

    private var host: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    // the feed's status labels tick every second: the activity goes, so later tests find the UI idle
    @org.junit.After
    fun finish() {
        host?.destroy()
    }

    private fun RecyclerView.scrollToLast() = scrollToPosition(adapter!!.itemCount - 1)

    @Test
    fun digitalCollectionFeedShowsSaleStatusesAndOpensTheCards() {
        val (activity, list) = show(DigitalCollectionFragment())
        // newest sale first: one that starts in three days, ... down to the ones sold out
        compose.waitForText("远山")
        compose.waitForText("敬请期待", substring = true)
        list.scrollToLast()
        compose.waitForText("流光")
        compose.waitForText("已售罄")
        list.scrollToPosition(4)
        compose.waitForText("星河初章")
        compose.waitForText("开售中")
        compose.onNodeWithText("星河初章").performClick()
        assertEquals(101L, nextStarted(activity, ProductDetailActivity::class.java).getLongExtra("productId", 0))
    }

    @Test
    fun preSaleCalendarListsWhatComesAndOpensIt() {
        val (activity, list) = show(PreSaleCalendarFragment())
        compose.waitForText("晨曦")
        list.scrollToLast()
        compose.waitForText("远山")
        list.scrollToPosition(1)
        compose.waitForText("深空盲盒")
        compose.onNodeWithText("深空盲盒").performClick()
        assertEquals(202L, nextStarted(activity, BlindBoxDetailActivity::class.java).getLongExtra("blindBoxId", 0))
    }
}
