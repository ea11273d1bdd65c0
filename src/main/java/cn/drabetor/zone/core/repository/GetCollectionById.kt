/*
 * Fetches a collection's product detail from a Long id wrapped in an IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取藏品商品详情
 */
suspend fun CollectionService.getCollectionById(id: Long): BaseResponse<ProductResponse> {
    // Passing an IdRequest picks the service overload, so this does not call itself.
    return getCollectionById(IdRequest(id))
}
