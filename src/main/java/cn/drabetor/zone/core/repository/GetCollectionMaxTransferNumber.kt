/*
 * Asks the service for the largest number of a collection that can be transferred, given only its
 * id.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.collection.TransferRequest
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取藏品最大可转赠数量
 */
suspend fun CollectionService.getCollectionMaxTransferNumber(id: Long): BaseResponse<Int> {
    // The second TransferRequest argument is fixed at 0, so callers supply just the id.
    return getMaxTransferNumber(TransferRequest(id, 0))
}
