/*
 * Asks for the sale calendar of one day. The LocalDate is formatted as text with
 * CommunityRepository.SaleCalendarDateFormatter and sent inside a SaleCalendarRequest, and the
 * grouped SaleCalendarList result comes back unflattened.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.SaleCalendarRequest
import cn.drabetor.zone.core.data.response.community.SaleCalendarList
import cn.drabetor.zone.core.domain.service.CommunityService
import java.time.LocalDate

suspend fun CommunityService.listSaleCalendar(date: LocalDate): BaseResponse<List<SaleCalendarList>> {
    return listSaleCalendar(
        SaleCalendarRequest(
            date.format(CommunityRepository.SaleCalendarDateFormatter),
        )
    )
}
