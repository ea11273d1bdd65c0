/*
 * One consignment listing whose type codes decide the product kind and the image shown.
 */
package cn.drabetor.zone.core.data.response.collection

data class CommissionSaleResponse(
    val name: String,
    val url: String,
    val videoCover: String,
    val type: Int, // 0 数字藏品 1 盲盒
    val planeType: Int,
    val price: Float, // 市场价格
    val status: Int,
    val relationId: Long, // 寄售记录Id
    val collectItemId: Long,
    val userId: Long,
    val nickname: String,
) {

    /**
     * 是否是数字藏品
     */
    val isDigitalCollection: Boolean = type == 0

    /**
     * 是否是盲盒
     */
    val isBlindBox: Boolean = type == 1

    /**
     * Only type 0 gets a product type; blind boxes stay null.
     */
    val productType: ProductType? = if (type == 0) planeType.toProductType() else null

    /**
     * Must follow productType, which it reads during init; a null type falls back to url.
     */
    val imgUrl: String = if (productType == ProductType.ThirdDimension
        || productType == ProductType.Video
    ) {
        videoCover
    } else {
        url
    }

}
