/*
 * Holds one blind box as decoded from JSON, with display values derived once at construction: a
 * formatted price, a status enum, and a sale-status label worked out from the sell window plus an
 * optional priority window. Each Content entry carries its own derived product type and category
 * label.
 */
package cn.drabetor.zone.core.data.response.collection

import com.squareup.moshi.Json

data class BlindBoxResponse(
    val id: Long,
    val boxName: String,
    val boxNo: String,
    val contents: List<Content>,
    val canBuy: Boolean,
    val createTime: Long,
    val description: String,
    val displayImg: String,
    val displayWidth: Int,
    val displayHeight: Int,
    val introduceImg: String,
    val introduceWidth: Int,
    val introduceHeight: Int,
    val issuer: String,
    val nickname: String,
    val price: Float,
    val publishNum: Int,
    val purchaseRecords: List<String>,
    val status: Int,
    val sellBeginTime: Long,
    val sellEndTime: Long,
    val isPriority: Boolean,
    val priorityBeginTime: Long,
    val priorityEndTime: Long,
    val priorityNum: Int,
    val hasPriorityQualification: Int
) {
    /**
     * Two decimals after a yuan sign, so a price of 12.5 gives ￥12.50.
     */
    val priceStr = "￥%.2f".format(price)
    /**
     * Body properties are left out of equals and hashCode, and copy recomputes them from the new
     * status.
     */
    val productStatus = status.toProductStatus()

    // The priority window only counts when the box has a priority sale
    fun calculateStatusStr() =
        calculateStatusStrByTimeRange(
            status == ProductStatus.SoldOut.code,
            LongRange(sellBeginTime, sellEndTime),
            if (isPriority) LongRange(priorityBeginTime, priorityEndTime) else null
        )

    data class Content(
        val collectionNum: Int,
        val commodityId: Long,
        val commodityName: String,
        val displayImg: String,
        val percentage: String,
        val type: Int,
        @Json(name = "plane_type")
        val planeType: Int
    ) {
        val productType = planeType.toProductType()
        // Type codes 0 to 4 each get a label, and any other code yields an empty string.
        val productCategoryStr = when (type) {
            0 -> "艺术作品"
            1 -> "音乐作品"
            2 -> "影视作品"
            3 -> "游戏道具"
            4 -> "其他类型"
            else -> ""
        }
    }
}
