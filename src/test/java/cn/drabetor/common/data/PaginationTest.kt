package cn.drabetor.common.data

import cn.drabetor.common.data.response.Page
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.UnknownHostException

class PaginationTest {
    @Test
    fun pagesFromTheFirstNumberAndAsksAFailedPageAgain() = runBlocking {
        val asked = mutableListOf<Int>()
        val pagination = Pagination<String>(this, pageSize = 2) { number, size ->
            asked += number
            // page 3 throws the first time, returns an error the second, and loads the third
            when (if (number == 3) asked.count { it == 3 } else 0) {
                1 -> throw UnknownHostException()
                2 -> StateData.Error(AppException(message = "服务器开小差了"))
                else -> StateData.Success(Page(number, size, 5, 3, listOf("p$number")))
            }
        }
        suspend fun settled(before: StateData<Page<String>>) =
            pagination.current.first { it != before && (it is StateData.Success || it is StateData.Error) }

        pagination.refresh()
        val first = settled(StateData.None).dataOrNull!!
        assertTrue(first.isFirstPage && pagination.isFirstPage)
        pagination.next()
        val second = settled(StateData.Success(first)).dataOrNull!!
        assertEquals(listOf("p2"), second.records)
        assertFalse(pagination.isFirstPage)
        pagination.next()
        val failed = settled(StateData.Success(second)) as StateData.Error
        assertEquals("呜，当前网络有点差昂", failed.exception.message)
        assertEquals(listOf(1, 2, 3), asked)
        // next asks a failed page again, whether its load threw or returned the error
        pagination.next()
        val refused = settled(failed) as StateData.Error
        pagination.next()
        val third = settled(refused)
        assertEquals(listOf("p3"), third.dataOrNull!!.records)
        assertEquals(listOf(1, 2, 3, 3, 3), asked)
        // refresh starts over from the first page
        pagination.refresh()
        assertEquals(first, settled(third).dataOrNull)
    }
}
