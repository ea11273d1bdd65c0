package cn.drabetor.zone.core.data.response.collection

/**
 * 市场待售商品
 */
data class MarketProductResponse(
    val id: Long, // 商品id
    val name: String, // 商品名称
    val type: Int, // 商品类型
    val planeType: Int,
    val price: Float, // 价格
    val relationId: Long, // 关联id
    val url: String, // 图片地址
    val videoCover: String, // 视频封面
    val userId: Long, // 用户id
    val avatar: String, // 头像
    val nickname: String, // 昵称
) {
    /** 是否为数字藏品 */
    val isDigitalCollection = type == 0

    /** 是否为盲盒 */
    val isBlindBox = type == 1

    /** 格式化后的价格 */
    val priceStr: String = String.format("\uffe5%.2f", price)

    /** 图片类型 */
    val productType: ProductType = planeType.toProductType()

    /** 图片地址 */
    val imgUrl: String = if (productType == ProductType.ThirdDimension || productType == ProductType.Video) {
        // 3D and video products show the cover picture in lists because url holds the media file,
        // not an image.
        videoCover
    } else {
        // Every other product type uses url as its picture.
        url
    }
}
