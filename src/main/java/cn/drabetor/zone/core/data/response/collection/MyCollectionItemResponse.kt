/*
 * Holds one item of a series list and derives flags, type and cover from planeType;
 * getTimeStrWithType formats createTime with a label chosen by goodsSource on each call.
 */
package cn.drabetor.zone.core.data.response.collection

import com.blankj.utilcode.util.TimeUtils

/**
 * 系列的藏品
 */
data class MyCollectionItemResponse(
    val createTime: Long,
    val goodsId: Long, //寄售商品id
    val goodsSource: Int, //寄售用：商品来源 0 普通购买 1 转赠 2领取 -1随机盲盒
    val id: Long,
    val url: String,
    val videoCover: String,
    val planeType: Int,
    val name: String,
    val seriesName: String,
    val createName: String,
    val avatar: String
) {
    /**
     * Values 0 to 2 are digital collections and 3 is a blind box; negatives or values above 3 are
     * neither.
     */
    val isDigitalCollection: Boolean = planeType >= 0 && planeType < 3 //是否为鉴赏级、潮品
    val isBlindBox: Boolean = planeType == 3
    /**
     * toProductType is only reached for values other than 3.
     */
    val productType: ProductType? =
        if (planeType == 3) null else planeType.toProductType()

    /**
     * Types 0, 3 and all others use url.
     */
    val imgUrl: String = if (planeType == 1 || planeType == 2) videoCover else url

    /**
     * The label's characters are not pattern letters, so they print as literal text before the
     * formatted date.
     */
    fun getTimeStrWithType(): String = TimeUtils.millis2String(
        createTime, when (goodsSource) {
            -1 -> "发行于：yyyy-MM-dd HH:mm:ss"
            // Any source outside -1, 0, 1 and 2 gets the same label as 0.
            1, 2 -> "受赠于：yyyy-MM-dd HH:mm:ss"
            0 -> "收藏于：yyyy-MM-dd HH:mm:ss"
            else -> "收藏于：yyyy-MM-dd HH:mm:ss"
        }
    )
}
