/*
 * Holds one market product's collection detail and computes its display values once, at
 * construction. These are a two-decimal price with a yuan sign, a product type mapped from
 * planeType, and an image URL chosen by that type. Nested transfer records turn a numeric source
 * code into a label.
 */
package cn.drabetor.zone.core.data.response.collection

/**
 * 市场商品收藏详情
 */
data class MarketProductCollectionDetailResponse(
    val collectItemId: Long,
    val collectName: String,
    val collectTime: Long,
    val createName: String,
    val id: Long,
    val introduce: String,
    val introduceImg: String,
    val issueName: String,
    val issueTime: Long,
    val name: String,
    val planeType: Int,
    val price: Float,
    val token: String,
    val transmits: List<TransferRecord>,
    val url: String,
    val videoCover: String,
    val isOwn: Boolean,
    val collectCode: String,
    val status: Int,
    val nftId: Long,
) {
    /** 格式化后的价格 */
    val priceStr: String = String.format("\uffe5%.2f", price)

    /** 图片类型 */
    val productType: ProductType = planeType.toProductType()

    /** 图片地址 */
    val imgUrl: String = if (productType == ProductType.ThirdDimension || productType == ProductType.Video) {
        // 3D and video products show their cover image.
        videoCover
    } else {
        // All other product types use url.
        url
    }

    /**
     * 流转记录
     */
    data class TransferRecord(
        val collectTime: Long,
        val nickname: String,
        val source: Int,
    ) {
        /** 格式化后的来源 */
        val sourceStr: String = when (source) {
            -1 -> "发行"
            // Codes 1 and 2 share one label, and -1 has its own; any other code, including 0,
            // falls to the default.
            1, 2 -> "受赠"
            else -> "收藏"
        }
    }
}
