package cn.drabetor.zone.ui.page.community.amber

import android.app.Application
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.ui.page.community.dao.communityApp
import cn.drabetor.zone.ui.page.community.dao.communityAppEnd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import cn.drabetor.zone.ui.page.showroom.AreaTestApp
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmberRulesTest {
    @After
    fun tearDown() = communityAppEnd()

    @Test
    fun signingInAddsTheDaysAmberOncePerDay() {
        communityApp()
        val vm = AmberViewModel()
        vm.info.refresh()
        AreaTestApp.waitFor { vm.info.value is StateData.Success }
        // first day of the week: the first of the seven credits is predicted
        assertEquals(5, vm.todayAmber)
        vm.signing.refresh()
        AreaTestApp.waitFor { (vm.info.value as? StateData.Success)?.data?.isSignInToday == true }
        assertEquals(125, (vm.info.value as StateData.Success).data!!.credit)
        vm.signing.refresh()
        AreaTestApp.waitFor { vm.signing.value is StateData.Error }
        assertEquals("今日已签到", (vm.signing.value as StateData.Error).exception.message)
    }
}
