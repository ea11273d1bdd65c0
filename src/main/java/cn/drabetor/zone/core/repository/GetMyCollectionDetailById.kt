/*
 * Fetches the detail of one item in the user's own collection, passing its Long id as an
 * IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.request.IdRequest
import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.response.collection.MyCollectionDetailResponse
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取我的藏品单品详情
 */
suspend fun CollectionService.getMyCollectionDetailById(id: Long): BaseResponse<MyCollectionDetailResponse> {
    // The IdRequest argument resolves to the service member, not this extension.
    return getMyCollectionDetailById(IdRequest(id))
}
