/*
 * Loads one page of ProductResponse items from CollectionService on the IO dispatcher, passing the
 * caller's keyword, page number and page size in a PageRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.PageRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 藏品列表
 */
suspend fun CollectionService.listCollection(
    keyword: String?,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<ProductResponse>> = withContext(Dispatchers.IO) {
    // The keyword is forwarded exactly as given, null included.
    listCollection(
        PageRequest(keyword = keyword, pageNumber = pageNumber, pageSize = pageSize)
    )
}
