package cn.drabetor.zone.ui.page.mine

import cn.drabetor.zone.TestBackend
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.PaymentRepository
import cn.drabetor.zone.ui.page.mine.wallet.withdraw.WalletWithdrawViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawRulesTest {
    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun amountOutsideTheRangeIsRefusedLocallyAndAValidOneReachesTheServer() {
        val vm = WalletWithdrawViewModel()
        TestBackend.waitFor { vm.state.value.bankcardId != 0L }
        val before = vm.state.value
        assertEquals("10.00 ~ 5000.00", before.amountRangeHint)

        vm.applyForWithdrawal("9.99")
        TestBackend.waitFor { vm.state.value.error != null }
        assertEquals("提现金额有误，请重新输入", vm.state.value.error?.message)

        vm.applyForWithdrawal("10")
        TestBackend.waitFor { vm.state.value.isWithdrawSuccess == true }
        // the server took one of the day's withdrawals
        val info = runBlocking { PaymentRepository.getWithdrawInfo() }
        assertTrue(info is StateData.Success)
        assertEquals(before.withdrawCount - 1, (info as StateData.Success).data!!.withdrawNum)
    }
}
