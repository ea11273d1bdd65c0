package cn.drabetor.zone.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.test.core.app.ApplicationProvider
import cn.drabetor.zone.ui.databinding.CommonBottomMenuPopupBindingImpl
import cn.drabetor.zone.ui.databinding.CommunityDaoListActivityBindingImpl
import cn.drabetor.zone.ui.databinding.CommunitySquareFeedFragmentBindingImpl
import cn.drabetor.zone.ui.databinding.MineOrderActivityBindingImpl
import cn.drabetor.zone.ui.databinding.MineTransferActivityBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// ZoneApp is still left out of the build (left-out.txt): a plain Application hosts this test.
// The app's DataBinderMapperImpl names every binding class and stays left out until the project
// views of the remaining ones compile, so the bindings are built here as that mapper builds them.
@RunWith(RobolectricTestRunner::class)
class DataBindingLayoutsTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Zone)
    )
    private val component = object : DataBindingComponent {}

    @Test
    fun layoutsOfEachKindBindTheirViews() {
        // activity
        val activity = inflater.inflate(R.layout.mine_transfer_activity, null)
        assertEquals("layout/mine_transfer_activity_0", activity.tag)
        val transfer = MineTransferActivityBindingImpl(component, activity)
        assertSame(activity.findViewById(R.id.view_pager), transfer.viewPager)
        // fragment, whose root is a bound view
        val fragment = inflater.inflate(R.layout.community_square_feed_fragment, null)
        val feed = CommunitySquareFeedFragmentBindingImpl(component, fragment)
        assertSame(fragment, feed.refreshLayout)
        assertSame(fragment.findViewById(R.id.recycler_body), feed.recyclerBody)
        // popup
        val popup = inflater.inflate(R.layout.common_bottom_menu_popup, null)
        assertSame(popup.findViewById(R.id.iv_close), CommonBottomMenuPopupBindingImpl(component, popup).ivClose)
        // activity with the shared views, which read their attributes
        val list = inflater.inflate(R.layout.community_dao_list_activity, null)
        assertEquals(R.drawable.common_back_ic, CommunityDaoListActivityBindingImpl(component, list).topBar.startIconResId)
        val order = inflater.inflate(R.layout.mine_order_activity, null)
        assertSame(order.findViewById(R.id.indicator), MineOrderActivityBindingImpl(component, order).indicator)
        // list item, read by id as BaseViewHolder does
        val item = inflater.inflate(R.layout.notice_system_item, null)
        assertEquals("查看详情", item.findViewById<TextView>(R.id.tv_more).text)
    }
}
