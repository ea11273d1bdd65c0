/*
 * Loads one page of market products from CollectionService on the IO dispatcher, turning the enum
 * filters into ints for a MarketProductRequest. keyword, type and both enums default to null, so
 * callers need only give sortType and the paging values.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.collection.MarketProductRequest
import cn.drabetor.zone.core.data.response.collection.MarketProductResponse
import cn.drabetor.zone.core.data.response.collection.ProductCategory
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.core.data.response.collection.toInt
import cn.drabetor.zone.core.domain.service.CollectionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 市场列表
 */
suspend fun CollectionService.listMarketProduct(
    keyword: String? = null,
    type: Int? = null,
    sortType: Int,
    productType: ProductType? = null,
    productCategory: ProductCategory? = null,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<MarketProductResponse>> = withContext(Dispatchers.IO) {
    // Arguments are positional and must keep the constructor's order; a null productType or
    // productCategory stays null rather than going through toInt.
    listMarketProduct(
        MarketProductRequest(
            keyword,
            type,
            sortType,
            productType?.toInt(),
            productCategory?.toInt(),
            pageNumber,
            pageSize
        )
    )
}
