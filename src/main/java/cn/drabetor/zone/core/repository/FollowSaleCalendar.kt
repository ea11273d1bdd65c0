/*
 * Packs a sale calendar id and a followed flag into one action request and passes it to the
 * service on the IO dispatcher, unchanged.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.community.SaleCalendarActionRequest
import cn.drabetor.zone.core.domain.service.CommunityService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityService.followSaleCalendar(id: Long, followed: Boolean): BaseResponse<Any> = withContext(Dispatchers.IO) {
    followSaleCalendar(
        SaleCalendarActionRequest(
            id,
            followed,
        )
    )
}
