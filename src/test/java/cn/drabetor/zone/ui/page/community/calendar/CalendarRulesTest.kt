package cn.drabetor.zone.ui.page.community.calendar

import cn.drabetor.zone.TestBackend
import android.app.Application
import androidx.activity.ComponentActivity
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.page.community.calendar.components.CalendarItemListener
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarRulesTest {
    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun aDaysSalesAreListedAndPreBuyAndFollowTurnOnTheShownItem() {
        TestBackend.start(login = true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = CommunityCalendarViewModel()
        // the seed's first sale opens in five hours
        vm.updateDate(Instant.now().plus(5, ChronoUnit.HOURS).atZone(ZoneId.systemDefault()).toLocalDate())
        fun sale() = (vm.calendars.value as? StateData.Success)?.data?.firstOrNull { it.id == 1101L }
        TestBackend.waitFor { sale() != null }
        assertEquals(true to false, sale()!!.isFollow to sale()!!.isPreOrder)
        val listener = CalendarItemListener(activity)
        listener.onPreBuyClick(sale()!!)
        TestBackend.waitFor { sale()!!.isPreOrder }
        assertEquals(1, sale()!!.preOrderNum)
        listener.onFollowClick(sale()!!)
        TestBackend.waitFor { !sale()!!.isFollow }
        assertEquals(0, sale()!!.followNum)
    }
}
