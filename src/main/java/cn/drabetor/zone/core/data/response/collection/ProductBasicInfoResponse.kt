/*
 * Holds a product's detail fields and, at construction, derives from them whether it belongs to a
 * series, a product type and a display image.
 */
package cn.drabetor.zone.core.data.response.collection

data class ProductBasicInfoResponse(
    val createName: String,
    val id: Long,
    val no: String,

    val introduce: String,
    val introduceImg: String,

    val width: Int,
    val height: Int,

    val saleNum: Int,
    val isCollect: Int,
    val issueName: String,
    val issueTime: Long,

    /**
     * 藏品名称
     */
    val name: String,
    val nftType: Int,
    val planeType: Int,
    val url: String,
    /**
     * 视频封面
     */
    val videoCover: String,
    val seriesId: Long,
    val seriesName: String,

    val chainName: String,
    val contractName: String,

    val ddcId: String,

) {
    /**
     * Either a zero id or a blank name makes this false, so seriesId 5 with name "  " is not a
     * series.
     */
    val isSeries: Boolean = if (seriesId == 0L || seriesName.isBlank()) false else true

    /**
     * This is declared above imgUrl because that initializer reads it. Properties in the class
     * body stay out of equals, hashCode and copy.
     */
    val productType = planeType.toProductType()

    // 3D and video products show their cover image; everything else shows the url
    val imgUrl = when (productType) {
        ProductType.ThirdDimension -> videoCover
        ProductType.Video -> videoCover
        else -> url
    }
}
