package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.CoreUserServer
import cn.drabetor.zone.core.CoreUserServer.ok
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentRepositoryTest {
    @Before
    fun setUp() {
        CoreUserServer.setUp()
    }

    @Test
    fun bankcardAndWithdrawalCallsSendTheirRequestsAndMapAnswersAndErrors() = runBlocking {
        CoreUserServer.answer("/member/userBank/add", ok("1"))
        val added = PaymentRepository.addBankcard("张三", "6222000011112222", "工商银行", "西湖支行")
        val card = JSONObject(CoreUserServer.calls.last().text)
        assertEquals(
            listOf("6222000011112222", "工商银行", "西湖支行", "张三"),
            listOf("bankCard", "bankName", "branchName", "realName").map(card::getString)
        )
        assertEquals(StateData.Success(1.0), added)

        CoreUserServer.answer(
            "/member/userBank/getList",
            ok("""[{"id":3,"bankCard":"6222","bankName":"工商银行","realName":"张三","branchName":"西湖支行"}]""")
        )
        val cards = PaymentRepository.listMyBankcard() as StateData.Success
        assertEquals(3L to "6222", cards.data.single().let { it.id to it.bankCard })

        CoreUserServer.answer("/member/withdraw/apply", """{"code":4001,"message":"余额不足","data":null}""")
        val withdrawal = PaymentRepository.applyForWithdrawal("10.50", 3) as StateData.Error
        assertEquals("""{"money":"10.50","userBankId":3}""", CoreUserServer.calls.last().text)
        assertEquals(4001 to "余额不足", withdrawal.exception.code to withdrawal.exception.message)
    }
}
