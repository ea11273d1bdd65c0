/*
 * Loads one page of CommissionSaleResponse items from CollectionService on the IO dispatcher,
 * sending an optional status with the paging values in a CommissionSaleRequest.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.collection.CommissionSaleRequest
import cn.drabetor.zone.core.data.response.collection.CommissionSaleResponse
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 寄售市场
 */
suspend fun CollectionService.listCommissionSale(status: Int?, pageNumber: Int, pageSize: Int): BaseResponse<Page<CommissionSaleResponse>> =
    withContext(Dispatchers.IO) {
        // Arguments are positional, so they must stay in constructor order: status, page number,
        // page size.
        listCommissionSale(
            CommissionSaleRequest(status, pageNumber, pageSize)
        )
    }
