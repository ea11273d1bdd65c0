/*
 * Fetches text watermark parameters for an item in the user's own collection, keyed by an
 * IdRequest built from its id.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.CollectionTextWatermarkParams
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取水印参数
 */
suspend fun CollectionService.getMyCollectionTextWatermarkParams(id: Long): BaseResponse<CollectionTextWatermarkParams> {
    // Resolves to the service's IdRequest overload.
    return getMyCollectionTextWatermarkParams(IdRequest(id))
}
