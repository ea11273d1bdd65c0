package cn.drabetor.zone.ui.page.community.amber

import cn.drabetor.zone.TestBackend
import android.app.Application
import cn.drabetor.common.data.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmberRulesTest {
    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun signingInAddsTheDaysAmberOncePerDay() {
        TestBackend.start(login = true)
        val vm = AmberViewModel()
        vm.info.refresh()
        TestBackend.waitFor { vm.info.value is StateData.Success }
        // first day of the week: the first of the seven credits is predicted
        assertEquals(5, vm.todayAmber)
        vm.signing.refresh()
        TestBackend.waitFor { (vm.info.value as? StateData.Success)?.data?.isSignInToday == true }
        assertEquals(125, (vm.info.value as StateData.Success).data!!.credit)
        vm.signing.refresh()
        TestBackend.waitFor { vm.signing.value is StateData.Error }
        assertEquals("今日已签到", (vm.signing.value as StateData.Error).exception.message)
    }
}
