package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.ProductBasicInfoResponse
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 商品基本信息
 */
suspend fun CollectionService.getProductBasicInfoById(id: Long): BaseResponse<ProductBasicInfoResponse> =
    withContext(Dispatchers.IO) { getProductBasicInfoById(IdRequest(id)) }
