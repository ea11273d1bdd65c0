package cn.drabetor.zone.ui.page.community.calendar

import cn.drabetor.zone.TestBackend
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import backend.ids
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.page.community.CommunityRun
import cn.drabetor.zone.ui.page.community.calendar.components.CalendarItemListener
import cn.drabetor.zone.ui.page.community.calendar.detail.CalendarDetailActivity
import cn.drabetor.zone.waitForText
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var screen: ActivityScenario<Activity>? = null

    @After
    fun tearDown() {
        screen?.close()
        TestBackend.stop()
    }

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

    // a sale's detail from its link (/calendar?id=): "预购" reaches the server and turns to "已预购"
    @Test
    fun preBuyFromTheSaleDetail() {
        TestBackend.start(login = true)
        screen = CommunityRun.link("/calendar?id=1101", CalendarDetailActivity::class.java)
        compose.waitForText("晨曦")
        compose.onNodeWithText("预购").performScrollTo().performClick()
        compose.waitForText("已预购")
        assertEquals(listOf(1L), TestBackend.row("calendar", 1101).ids("preOrders"))
    }
}
