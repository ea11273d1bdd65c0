package cn.drabetor.zone.core.data.response.collection

import cn.drabetor.common.core.ext.tomorrowTimeMillis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat

class ProductStatusTest {
    @Test
    fun saleStatusFollowsTheSaleAndPriorityTimes() {
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        val tomorrow = tomorrowTimeMillis()
        val laterDay = tomorrow + 48 * hour
        assertEquals("已售罄", calculateStatusStrByTimeRange(true, now - hour..now + hour, null))
        assertEquals("已售罄", calculateStatusStrByTimeRange(false, now - 2 * hour..now - hour, null))
        assertEquals("开售中", calculateStatusStrByTimeRange(false, now - hour..now + hour, null))
        assertEquals("优先购 开售中", calculateStatusStrByTimeRange(false, now + hour..now + 2 * hour, now - hour..now + hour))
        // a priority start before tomorrow counts down, a later sale only shows its day
        val soon = calculateStatusStrByTimeRange(false, laterDay..laterDay + hour, (now + tomorrow) / 2..laterDay)
        assertTrue(soon, Regex("即将开售 \\d\\d:\\d\\d:\\d\\d 优先购").matches(soon))
        assertEquals(
            SimpleDateFormat("敬请期待 yyyy-MM-dd").format(laterDay),
            calculateStatusStrByTimeRange(false, laterDay..laterDay + hour, null)
        )
        assertEquals("01:01:02", calculateTimeDifferenceStr(25 * hour + 62_000, 0))
        assertEquals(null, calculateTimeDifferenceStr(0, 0))
        assertEquals(ProductStatus.SoldOut, 3.toProductStatus())
    }
}
