/*
 * Fetches a market product's blind-box detail from a Long id wrapped in an IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.MarketProductBlindBoxDetailResponse
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取市集商品盲盒详情
 */
suspend fun CollectionService.getMarketProductBlindBoxDetailById(id: Long): BaseResponse<MarketProductBlindBoxDetailResponse> {
    // Calls the service's IdRequest overload rather than this Long extension.
    return getMarketProductBlindBoxDetailById(IdRequest(id))
}
