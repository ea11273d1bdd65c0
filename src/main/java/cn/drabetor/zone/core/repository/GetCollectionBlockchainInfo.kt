/*
 * Fetches a collection's blockchain info from a plain Long id by wrapping it in an IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.CollectionBlockchainInfoResponse
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取藏品区块链信息
 */
suspend fun CollectionService.getCollectionBlockchainInfo(id: Long): BaseResponse<CollectionBlockchainInfoResponse> {
    // The IdRequest argument resolves to the service's own member, not back into this extension.
    return getCollectionBlockchainInfo(IdRequest(id))
}
