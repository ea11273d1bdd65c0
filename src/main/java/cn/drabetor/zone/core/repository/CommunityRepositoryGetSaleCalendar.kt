/*
 * Fetches a sale calendar by wrapping the id in IdRequest; as a suspend function, it must be
 * called from a coroutine.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import cn.drabetor.zone.core.domain.service.CommunityService

suspend fun CommunityService.getSaleCalendar(id: Long): BaseResponse<SaleCalendarResponse> =
    getSaleCalendar(IdRequest(id))
