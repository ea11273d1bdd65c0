package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.CoreUserServer
import cn.drabetor.zone.core.CoreUserServer.ok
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
    fun connect() {
        CoreUserServer.setUp()
    }

    @Test
    fun callsReachTheirEndpointsWithTheirRequestsAndMapAnswersAndErrors() = runBlocking {
        val group = """{"id":8,"imageUrl":"","name":"g","number":2,"planeType":0,"seriesName":"","createName":"","avatar":""}"""
        CoreUserServer.answer("/payment/collectItem/getGroupList", ok("""{"current":1,"size":20,"total":1,"pages":1,"records":[$group]}"""))
        val groups = CollectionRepository.listMyCollectionGroup(1, 20, hasCollection = true, hasBlindBox = false)
        assertEquals("""{"pageNumber":1,"pageSize":20,"planeType":0}""", CoreUserServer.bodyOf("/payment/collectItem/getGroupList"))
        assertEquals(listOf(8L), (groups as StateData.Success<Page<MyCollectionGroupResponse>>).data.records.map { it.id })
        // both kinds send no planeType filter, blind boxes alone (or neither) send 3
        CoreUserServer.answer("/payment/collect/getList", ok("""{"current":1,"size":20,"total":0,"pages":0,"records":[]}"""))
        CollectionRepository.listMyCollectionList(4, 1, 20, hasCollection = true, hasBlindBox = true)
        assertEquals("""{"id":4,"pageNumber":1,"pageSize":20}""", CoreUserServer.bodyOf("/payment/collect/getList"))
        CollectionRepository.listMyCollectionList(null, 1, 20, hasCollection = false, hasBlindBox = true)
        assertEquals("""{"pageNumber":1,"pageSize":20,"planeType":3}""", CoreUserServer.bodyOf("/payment/collect/getList"))

        CoreUserServer.answer("/payment/collectItem/getTransferNum", ok("3"))
        assertEquals(StateData.Success(3), CollectionRepository.getCollectionMaxTransferNumber(7))
        assertEquals("""{"id":7,"type":0}""", CoreUserServer.bodyOf("/payment/collectItem/getTransferNum"))
        CollectionRepository.getBlindBoxMaxTransferNumber(7)
        assertEquals("""{"id":7,"type":1}""", CoreUserServer.bodyOf("/payment/collectItem/getTransferNum"))

        CoreUserServer.answer("/payment/collectItem/transfer", ok("true"))
        CollectionRepository.transferBlindBox(5, 2, 9, "nick")
        assertEquals("""{"id":5,"type":1,"nickname":"nick","toUserId":9,"number":2}""", CoreUserServer.bodyOf("/payment/collectItem/transfer"))
        CollectionRepository.transferCollection(5, 9, "nick", 31)
        assertEquals("""{"id":5,"type":0,"nickname":"nick","toUserId":9,"collectItemIds":[31]}""", CoreUserServer.bodyOf("/payment/collectItem/transfer"))

        CoreUserServer.answer("/commodity/writeOff/exchange", """{"code":991,"message":"兑换码无效","data":null}""")
        val redeemed = CollectionRepository.redeemGift("ABC") as StateData.Error
        assertEquals("""{"code":"ABC"}""", CoreUserServer.bodyOf("/commodity/writeOff/exchange"))
        assertEquals(991 to "兑换码无效", redeemed.exception.code to redeemed.exception.message)
    }
}
