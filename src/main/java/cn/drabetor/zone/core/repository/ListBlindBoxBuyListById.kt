package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.collection.BuyRecordRequest
import cn.drabetor.zone.core.data.response.collection.CollectionBuyRecordResponse
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 盲盒购买列表
 */
suspend fun CollectionService.listBlindBoxBuyListById(
    blindBoxId: Long,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<CollectionBuyRecordResponse>> = withContext(Dispatchers.IO) {
    // 类型 4：盲盒
    listCollectionBuyListById(BuyRecordRequest(blindBoxId, 4, pageNumber, pageSize))
}
