package cn.drabetor.zone.ui.page.mine

import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.add.AddBankcardViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineRulesTest {
    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() = TestBackend.stop()

    // The form takes any digits; the server checks the number (Luhn), and a refused card leaves the form open to correct
    @Test
    fun aBankcardNumberTheServerRefusesKeepsTheFormForAnotherTry() {
        val vm = AddBankcardViewModel()
        TestBackend.waitFor { vm.state.value.cardholderName.isNotEmpty() }
        assertEquals("张三", vm.state.value.cardholderName)
        vm.updateBankName("招商银行")
        vm.updateOpeningBankName("西湖支行")
        vm.updateCardNumber("6225880137003812")
        assertTrue(vm.state.value.isValidForm)
        vm.addBankcard()
        TestBackend.waitFor { vm.state.value.addError != null }
        assertEquals("银行卡号有误", vm.state.value.addError?.message)
        assertFalse(vm.state.value.isAdding)
    }
}
