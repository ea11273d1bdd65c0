package cn.drabetor.zone.ui.page.mine

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.ui.page.mine.wallet.withdraw.WalletWithdrawViewModel
import cn.drabetor.zone.ui.page.showroom.AreaTestApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WithdrawRulesTest {
    @Before
    fun setUp() = AreaTestApp.start()

    @After
    fun tearDown() = AreaTestApp.stop()

    @Test
    fun amountOutsideTheRangeIsRefusedLocallyAndAValidOneReachesTheServer() {
        val vm = WalletWithdrawViewModel()
        AreaTestApp.waitFor { vm.state.value.bankcardId != 0L }
        val before = vm.state.value
        assertEquals("10.00 ~ 5000.00", before.amountRangeHint)

        vm.applyForWithdrawal("9.99")
        AreaTestApp.waitFor { vm.state.value.error != null }
        assertEquals("提现金额有误，请重新输入", vm.state.value.error?.message)

        vm.applyForWithdrawal("10")
        AreaTestApp.waitFor { vm.state.value.isWithdrawSuccess == true }
        // the server took one of the day's withdrawals
        val info = runBlocking { PaymentRepository.getWithdrawInfo() }
        assertTrue(info is StateData.Success)
        assertEquals(before.withdrawCount - 1, (info as StateData.Success).data!!.withdrawNum)
    }
}
