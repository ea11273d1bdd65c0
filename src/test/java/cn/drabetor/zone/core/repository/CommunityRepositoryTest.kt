package cn.drabetor.zone.core.repository

import cn.drabetor.common.core.SharedFlowBus
import cn.drabetor.common.core.collect
import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.CoreUserServer
import cn.drabetor.zone.core.CoreUserServer.ok
import cn.drabetor.zone.core.PostEvent
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CommunityRepositoryTest {
    @Before
    fun connect() {
        CoreUserServer.setUp()
    }

    @Test
    fun callsReachTheirEndpointsWithTheirRequestsAndMapAnswersAndErrors() = runBlocking {
        CoreUserServer.answer("/community/draft/save", ok("42"))
        val saved = CommunityRepository.savePostDraft(0, 7, "title", "<p>content</p>")
        assertEquals("""{"daoId":7,"content":"<p>content</p>","title":"title"}""", CoreUserServer.bodyOf("/community/draft/save"))
        assertEquals(StateData.Success(42L), saved)

        CoreUserServer.answer("/community/themeComment/sendComment", ok("{}"))
        val replies = mutableListOf<PostEvent.Reply>()
        val collector = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            SharedFlowBus.collect<PostEvent.Reply> { replies += it }
        }
        CommunityRepository.replyPost(3, 11, 0, "hi")
        withTimeout(5_000) { while (replies.isEmpty()) delay(10) }
        collector.cancel()
        assertEquals("""{"themeId":3,"comment":"hi","firstCommentId":11}""", CoreUserServer.bodyOf("/community/themeComment/sendComment"))
        assertEquals(listOf(PostEvent.Reply(3, 11, null)), replies)

        CoreUserServer.answer("/community/daoInfo/joinDao", """{"code":991,"message":"需要持有门槛藏品","data":null}""")
        val joined = CommunityRepository.joinDao(5) as StateData.Error
        assertEquals("""{"id":5}""", CoreUserServer.bodyOf("/community/daoInfo/joinDao"))
        assertEquals(991 to "需要持有门槛藏品", joined.exception.code to joined.exception.message)
    }

    @Test
    fun saleCalendarIsAskedByDayAndItsDayGroupsAreMerged() = runBlocking {
        fun calendar(id: Long) = """{"id":$id,"img":"","isPreOrder":false,"name":"n$id","num":1,"platformName":"","price":9.9,
            "saleTime":0,"followNum":0,"isConsign":false,"isFollow":false,"isSubgift":false,"preOrderNum":0,"communityIcon":"",
            "communityId":0,"communityName":"","jumpRelationId":0,"jumpType":0,"jumpUrl":""}"""
        CoreUserServer.answer(
            "/commodity/saleCalendar/list",
            ok("""[{"time":"10:00","list":[${calendar(1)},${calendar(2)}]},{"time":"12:00","list":[]},{"time":"20:00","list":[${calendar(3)}]}]""")
        )
        val calendars = CommunityRepository.listSaleCalendar(LocalDate.of(2024, 3, 7))
        assertEquals("""{"time":"2024-03-07"}""", CoreUserServer.bodyOf("/commodity/saleCalendar/list"))
        assertEquals(listOf(1L, 2L, 3L), (calendars as StateData.Success<List<SaleCalendarResponse>>).data.map { it.id })
    }
}
