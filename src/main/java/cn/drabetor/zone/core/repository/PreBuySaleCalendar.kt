/*
 * Wraps the service's sale-calendar pre-buy call as a suspending function that builds the request
 * from an id and a bought flag and runs it on the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.zone.core.data.request.community.SaleCalendarActionRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.preBuySaleCalendar(id: Long, bought: Boolean) = withContext(Dispatchers.IO) {
    preBuySaleCalendar(
        SaleCalendarActionRequest(id, bought)
    )
}
