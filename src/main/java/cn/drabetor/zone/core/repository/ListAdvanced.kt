/*
 * Loads one page of AdvancedResponse items from CollectionService on the IO dispatcher, wrapping
 * the paging values in a PageRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 预告
 */
suspend fun CollectionService.listAdvanced(pageNumber: Int, pageSize: Int): BaseResponse<Page<AdvancedResponse>> =
    withContext(Dispatchers.IO) {
        // The keyword is always null here; only the page number and size come from the caller.
        listAdvanced(
            PageRequest(keyword = null, pageNumber = pageNumber, pageSize = pageSize)
        )
    }
