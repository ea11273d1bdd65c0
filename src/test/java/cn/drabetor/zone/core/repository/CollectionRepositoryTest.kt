package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.ContentLoopback
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionRepositoryTest {
    @Before
    fun connect() = ContentLoopback.connect()

    @Test
    fun callsReachTheirEndpointsWithTheirRequestsAndMapAnswersAndErrors() = runBlocking {
        val group = """{"id":8,"imageUrl":"","name":"g","number":2,"planeType":0,"seriesName":"","createName":"","avatar":""}"""
        ContentLoopback.answer("/payment/collectItem/getGroupList", """{"current":1,"size":20,"total":1,"pages":1,"records":[$group]}""")
        val groups = CollectionRepository.listMyCollectionGroup(1, 20, hasCollection = true, hasBlindBox = false)
        assertEquals("""{"pageNumber":1,"pageSize":20,"planeType":0}""", ContentLoopback.bodyOf("/payment/collectItem/getGroupList"))
        assertEquals(listOf(8L), (groups as StateData.Success<Page<MyCollectionGroupResponse>>).data.records.map { it.id })
        // both kinds send no planeType filter, blind boxes alone (or neither) send 3
        ContentLoopback.answer("/payment/collect/getList", """{"current":1,"size":20,"total":0,"pages":0,"records":[]}""")
        CollectionRepository.listMyCollectionList(4, 1, 20, hasCollection = true, hasBlindBox = true)
        assertEquals("""{"id":4,"pageNumber":1,"pageSize":20}""", ContentLoopback.bodyOf("/payment/collect/getList"))
        CollectionRepository.listMyCollectionList(null, 1, 20, hasCollection = false, hasBlindBox = true)
        assertEquals("""{"pageNumber":1,"pageSize":20,"planeType":3}""", ContentLoopback.bodyOf("/payment/collect/getList"))

        ContentLoopback.answer("/payment/collectItem/getTransferNum", "3")
        assertEquals(StateData.Success(3), CollectionRepository.getCollectionMaxTransferNumber(7))
        assertEquals("""{"id":7,"type":0}""", ContentLoopback.bodyOf("/payment/collectItem/getTransferNum"))
        CollectionRepository.getBlindBoxMaxTransferNumber(7)
        assertEquals("""{"id":7,"type":1}""", ContentLoopback.bodyOf("/payment/collectItem/getTransferNum"))

        ContentLoopback.answer("/payment/collectItem/transfer", "true")
        CollectionRepository.transferBlindBox(5, 2, 9, "nick")
        assertEquals("""{"id":5,"type":1,"nickname":"nick","toUserId":9,"number":2}""", ContentLoopback.bodyOf("/payment/collectItem/transfer"))
        CollectionRepository.transferCollection(5, 9, "nick", 31)
        assertEquals("""{"id":5,"type":0,"nickname":"nick","toUserId":9,"collectItemIds":[31]}""", ContentLoopback.bodyOf("/payment/collectItem/transfer"))

        ContentLoopback.answer("/commodity/writeOff/exchange", "null", code = 991, message = "兑换码无效")
        val redeemed = CollectionRepository.redeemGift("ABC") as StateData.Error
        assertEquals("""{"code":"ABC"}""", ContentLoopback.bodyOf("/commodity/writeOff/exchange"))
        assertEquals(991 to "兑换码无效", redeemed.exception.code to redeemed.exception.message)
    }
}
