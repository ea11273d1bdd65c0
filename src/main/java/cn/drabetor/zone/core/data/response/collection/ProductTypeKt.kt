/*
 * Converts ProductType to a short display label, and between ProductType and the integer codes 0,
 * 1 and 2 in both directions.
 */
@file:JvmName("ProductTypeKt")

package cn.drabetor.zone.core.data.response.collection

val ProductType.simpleName: String
    get() = when (this) {
        ProductType.SecondDimension -> "2D"
        ProductType.ThirdDimension -> "3D"
        ProductType.Video -> "视频"
    }

/**
 * A code outside 0 to 2 throws IllegalArgumentException, which has no message.
 */
fun Int.toProductType() = when (this) {
    0 -> ProductType.SecondDimension
    1 -> ProductType.ThirdDimension
    2 -> ProductType.Video
    else -> throw IllegalArgumentException()
}

fun ProductType.toInt() = when (this) {
    ProductType.SecondDimension -> 0
    ProductType.ThirdDimension -> 1
    ProductType.Video -> 2
}
