package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.collection.TransferRequest

/**
 * 获取藏品最大可转赠数量
 */
suspend fun getCollectionMaxTransferNumber(id: Long): BaseResponse<Int> {
    // The second TransferRequest argument is fixed at 0 here, so only the id varies between calls.
    return CollectionRepository.service.getMaxTransferNumber(TransferRequest(id, 0))
}
