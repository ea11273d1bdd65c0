package cn.drabetor.zone.ui.page.collection.mine

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferViewModel
import cn.drabetor.zone.ui.page.showroom.AreaTestApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TransferRulesTest {
    @Before
    fun setUp() = AreaTestApp.start()

    @After
    fun tearDown() = AreaTestApp.stop()

    @Test
    fun blindBoxCountIsClampedToWhatIsOwnedAndZeroIsRefused() {
        val vm = TransferViewModel()
        vm.initBlindBox(201)
        vm.showDialog()
        AreaTestApp.waitFor { vm.transferNumber.value.maxNumber >= 0 }
        assertEquals(2, vm.transferNumber.value.maxNumber)
        vm.updateTransferNumber("9999")
        assertEquals("2", vm.transferNumber.value.inputNumber)
        vm.updateTransferNumber("0")
        vm.updateGranteeId("2")
        vm.transfer()
        AreaTestApp.waitFor { vm.error.value != null }
        assertEquals("转赠数量有误", vm.error.value?.message)
    }

    @Test
    fun recipientLookupAndACancelledDialogKeepTheCollectItemForTheNextTry() {
        val vm = TransferViewModel()
        vm.initCollection(101, 1001)
        vm.showDialog()
        vm.dismissDialog()
        vm.showDialog()
        vm.updateGranteeId("999")
        vm.queryGranteeById()
        AreaTestApp.waitFor { vm.granteeState.value.nickname.isNotEmpty() }
        assertEquals("用户不存在", vm.granteeState.value.nickname)
        vm.updateGranteeId("2")
        vm.queryGranteeById()
        AreaTestApp.waitFor { vm.granteeState.value.isSuccess }
        assertEquals("青木", vm.granteeState.value.nickname)

        vm.transfer()
        AreaTestApp.waitFor { vm.dialogState.value.isTransferSuccess || vm.error.value != null }
        assertTrue(vm.error.value?.message, vm.dialogState.value.isTransferSuccess)
        // the server moved item 1001: one 星河初章 (nft 101) left to give
        assertEquals(StateData.Success(1), runBlocking { CollectionRepository.getCollectionMaxTransferNumber(101) })
    }
}
