/*
 * Fetches a market product's single-item detail from a Long id wrapped in an IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.MarketProductCollectionDetailResponse
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取市集商品单品详情
 */
suspend fun CollectionService.getMarketProductCollectionDetailById(id: Long): BaseResponse<MarketProductCollectionDetailResponse> {
    // Calls the service's IdRequest overload rather than this Long extension.
    return getMarketProductCollectionDetailById(IdRequest(id))
}
