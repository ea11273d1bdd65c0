/*
 * Holds a series with its items, and each item decodes its planeType and picks its display image
 * when it is constructed.
 */
package cn.drabetor.zone.core.data.response.collection

data class SeriesDetailResponse(
    val chainType: String,
    val description: String,
    val id: Long,
    val img: String,
    val imgWidth: Int,
    val imgHeight: Int,
    val name: String,
    val nftInfos: List<Item>,
    val nftNum: Int,
    val userName: String
) {
    data class Item(
        val avatar: String,
        val id: Long,
        val isCollect: Int,
        val name: String,
        val nftJumpType: Int,
        val userName: String,
        val planeType: Int,
        val price: Float,
        val publishNum: Int,
        val url: String,
        val videoCover: String
    ) {
        /**
         * This runs when an Item is constructed, so a planeType outside 0 to 2 throws at that
         * point.
         */
        val productType = planeType.toProductType()
        /**
         * 3D and video items show videoCover as their image, and 2D items show url.
         */
        val imgUrl = when (productType) {
            ProductType.ThirdDimension,
            ProductType.Video -> videoCover
            else -> url
        }
        val isGoods = nftJumpType == 2
    }
}
