package cn.drabetor.zone.ui.page.mine

import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.Db
import backend.f
import backend.l
import backend.s
import cn.drabetor.zone.TestBackend
import cn.drabetor.zone.nextStarted
import cn.drabetor.zone.ui.page.mine.wallet.WalletActivity
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.BankcardListActivity
import cn.drabetor.zone.ui.page.mine.wallet.bankcard.add.AddBankcardActivity
import cn.drabetor.zone.ui.page.mine.wallet.withdraw.WalletWithdrawActivity
import cn.drabetor.zone.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = mutableListOf<ActivityScenario<*>>()

    @Before
    fun setUp() { TestBackend.start(login = true) }

    @After
    fun tearDown() {
        screens.forEach { it.close() }
        TestBackend.stop()
    }

    private fun open(start: (android.content.Context) -> Unit) = TestBackend.launch(start).also { screens += it }

    // balance and history; a second account signed in later sees its own wallet
    @Test
    fun walletShowsTheSignedInUsersBalanceAndHistory() {
        val first = open { WalletActivity.start(it) }
        compose.waitForText("358.50")
        first.close()
        TestBackend.login("13800000003")
        open { WalletActivity.start(it) }
        compose.waitForText("1280.00")
    }

    // in pick mode a tap hands the card back; the managing list counts it and offers to unbind it
    @Test
    fun bankcardsArePickedAndListed() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val pick = BankcardListActivity.PickBankcard()
        ActivityScenario.launchActivityForResult<Activity>(pick.createIntent(app, BankcardListActivity.PickBankcard.Input("选择到账银行卡", null))).use {
            compose.waitForText("中国工商银行")
            compose.onNodeWithText("中国工商银行").performClick()
            TestBackend.waitFor { it.state == Lifecycle.State.DESTROYED }
            assertEquals(1501L, pick.parseResult(it.result.resultCode, it.result.resultData)?.id)
        }
        open { BankcardListActivity.start(it) }
        compose.waitForText("1/10")
        compose.onNodeWithText("解绑").assertExists()
    }

    // from the list, "添加银行卡" opens the form; the holder is the verified name, the bank is picked
    @Test
    fun addABankcard() {
        val list = open { BankcardListActivity.start(it) }
        compose.waitForText("1/10")
        compose.onNodeWithText("添加银行卡").performClick()
        lateinit var form: android.content.Intent
        list.onActivity { form = nextStarted(it, AddBankcardActivity::class.java) }
        screens += ActivityScenario.launch<Activity>(form)
        compose.waitForText("张三")
        compose.onNodeWithText("银行：").performClick()
        compose.waitForText("招商银行")
        compose.onNodeWithText("招商银行").performClick()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("杭州西湖支行")
        fields[1].performTextInput("6225 8801 3700 3811")
        compose.onNodeWithText("添加").performScrollTo().performClick()
        compose.waitUntil(10_000) { TestBackend.db { Db["cards"].size } == 2 }
        assertEquals(listOf("6225880137003811", "招商银行", "张三"), TestBackend.db { Db["cards"].last().let { listOf(it.s("bankCard"), it.s("bankName"), it.s("realName")) } })
    }

    // "全部提现" fills the balance, "提现" takes it on the server and closes the page
    @Test
    fun withdrawAllOfTheBalance() {
        val page = open { WalletWithdrawActivity.start(it) }
        compose.waitForText("当前余额 ¥358.50")
        compose.waitForText("中国工商银行（0128）")
        compose.onNodeWithText("全部提现").performClick()
        compose.onNodeWithText("358.50").assertExists()
        compose.onAllNodesWithText("提现").onLast().performClick()
        TestBackend.waitFor { page.state == Lifecycle.State.DESTROYED }
        assertEquals(0.0, TestBackend.row("users", 1).f("balance"), 0.001)
        assertEquals(-358.5, TestBackend.db { Db["bills"].maxByOrNull { it.l("id") }!!.f("changeAmount") }, 0.001)
    }
}
