package cn.drabetor.zone.core.data.request.collection

/**
 * 市场商品请求 DTO
 */
data class MarketProductRequest(
    val keyword: String? = null,
    val type: Int? = null,
    val sortType: Int = 0,
    val planeType: Int? = null,
    val nftType: Int? = null,
    val pageNumber: Int,
    val pageSize: Int
)
