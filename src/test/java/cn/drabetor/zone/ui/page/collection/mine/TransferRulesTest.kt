package cn.drabetor.zone.ui.page.collection.mine

import cn.drabetor.zone.TestBackend
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferDialog
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransferRulesTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun blindBoxCountIsClampedToWhatIsOwnedAndZeroIsRefused() {
        val vm = TransferViewModel()
        vm.initBlindBox(201)
        vm.showDialog()
        TestBackend.waitFor { vm.transferNumber.value.maxNumber >= 0 }
        assertEquals(2, vm.transferNumber.value.maxNumber)
        vm.updateTransferNumber("9999")
        assertEquals("2", vm.transferNumber.value.inputNumber)
        vm.updateTransferNumber("0")
        vm.updateGranteeId("2")
        vm.transfer()
        TestBackend.waitFor { vm.error.value != null }
        assertEquals("转赠数量有误", vm.error.value?.message)
    }

    @Test
    fun giftDialogLooksUpTheRecipientAndACancelledDialogKeepsTheItemForTheNextTry() {
        val vm = TransferViewModel()
        vm.initCollection(101, 1001)
        compose.setContent { TransferDialog(vm) }
        compose.runOnUiThread { vm.showDialog() }
        compose.onNodeWithText("取消").performClick()
        compose.runOnUiThread { vm.showDialog() }
        compose.onNodeWithText("转赠数字藏品").assertExists()
        compose.onNodeWithText("确认").assertIsNotEnabled()
        // an unknown ID: moving to the nickname field looks it up, the nickname field says so
        compose.onNodeWithText("受赠人ID码：").performTextInput("999")
        compose.onNodeWithText("受赠人昵称：").performClick()
        compose.waitUntil(5000) { vm.granteeState.value.nickname.isNotEmpty() }
        compose.onNodeWithText("用户不存在").assertExists()
        // back in the ID field, the nickname is looked up: its not-found answer shows in the ID field
        compose.onNodeWithText("受赠人ID码：").performClick()
        compose.waitUntil(5000) { vm.granteeState.value.uid == "用户不存在" }
        compose.onNodeWithText("受赠人ID码：").performTextReplacement("2")
        compose.onNodeWithText("受赠人昵称：").performClick()
        compose.waitUntil(5000) { vm.granteeState.value.isSuccess }
        compose.onNodeWithText("青木").assertExists()
        compose.onNodeWithText("确认").assertIsEnabled().performClick()
        compose.waitUntil(5000) { vm.dialogState.value.isTransferSuccess }
        // the server moved item 1001: one 星河初章 (nft 101) left to give
        assertEquals(StateData.Success(1), runBlocking { CollectionRepository.getCollectionMaxTransferNumber(101) })
    }
}
