/*
 * Holds one collection's detail payload and derives display values from it when the object is
 * built. Because these are computed in the initializer, copy() recomputes them from the new
 * constructor values.
 */
package cn.drabetor.zone.core.data.response.collection

/**
 * 藏品详情
 */
data class MyCollectionDetailResponse(
    val id: Long,
    val nftId: Long,
    val chainType: Int,
    val collectCode: String,
    val collectName: String, //藏品名称
    val collectTime: Long, //藏品入库时间
    val createName: String, //所属商家
    val url: String, //封面
    val videoCover: String, //视频封面
    val issueName: String, //题材
    val issueTime: Long, //藏品发行时间
    val name: String, //持有人
    val planeType: Int, //类型；0:鉴赏级，1:潮品
    val token: String, // nft合约地址
    val isDraw: Int,// 判断是否有文字水印 0：没有 1：有
    val seriesId: Long, //系列id
    val seriesName: String, //系列名称
) {

    /**
     * Both a nonzero id and a non-blank name are required, so seriesId 5 with a blank seriesName
     * gives false.
     */
    val isSeries: Boolean = seriesId != 0L && seriesName.isNotBlank()
    val productType: ProductType = planeType.toProductType()

    /**
     * Any type not listed here, including future ones, falls back to url.
     */
    val imgUrl: String = when (productType) {
        ProductType.ThirdDimension -> videoCover
        ProductType.Video -> videoCover
        else -> url
    }
    /**
     * Only 1 sets the flag; any other value counts as no watermark.
     */
    val hasTextWatermark: Boolean = isDraw == 1
}
