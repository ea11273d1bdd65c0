/*
 * Fetches a commission-sale configuration by id, wrapping the Long in a
 * CommissionSaleConfigRequest rather than an IdRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.zone.core.data.request.collection.CommissionSaleConfigRequest
import cn.drabetor.zone.core.data.response.collection.CommissionSaleConfigResponse
import cn.drabetor.zone.core.domain.service.CollectionService

/**
 * 获取委托售卖设置详情
 */
suspend fun CollectionService.getCommissionSaleConfigById(id: Long): BaseResponse<CommissionSaleConfigResponse> {
    // The request type selects the service member, so this extension does not recurse.
    return getCommissionSaleConfigById(CommissionSaleConfigRequest(id))
}
