/*
 * Fetches a series detail by id, wrapping it in a SeriesDetailRequest and calling the service on
 * the IO dispatcher.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.collection.SeriesDetailRequest
import cn.drabetor.zone.core.data.response.collection.SeriesDetailResponse
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The inner call takes the request type, so it is not recursion.
 */
suspend fun CollectionService.getSeriesDetailById(id: Long): BaseResponse<SeriesDetailResponse> =
    withContext(Dispatchers.IO) { getSeriesDetailById(SeriesDetailRequest(id)) }
