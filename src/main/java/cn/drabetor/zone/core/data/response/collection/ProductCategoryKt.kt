/*
 * Converts between integer codes and categories in both directions.
 */
@file:JvmName("ProductCategoryKt")

package cn.drabetor.zone.core.data.response.collection

fun Int.toProductCategoryStr(): String = this.toProductCategory().toString()

/**
 * Codes 0 to 3 map directly, and any other value, negatives included, becomes Other.
 */
fun Int.toProductCategory(): ProductCategory = when (this) {
    0 -> ProductCategory.Art
    1 -> ProductCategory.Music
    2 -> ProductCategory.Video
    3 -> ProductCategory.Game
    else -> ProductCategory.Other
}

/**
 * Other always yields 4, so a code like 7 comes back as 4 after a round trip.
 */
fun ProductCategory.toInt(): Int = when (this) {
    ProductCategory.Art -> 0
    ProductCategory.Music -> 1
    ProductCategory.Video -> 2
    ProductCategory.Game -> 3
    ProductCategory.Other -> 4
}
