/*
 * Maps integer status codes to ProductStatus and turns a product's sale and priority windows into
 * the label shown to the user. calculateStatusStrByTimeRange checks the sold-out state first, then
 * the sale window, then the priority window. Starts before tomorrowTimeMillis get a countdown from
 * calculateTimeDifferenceStr. Later starts get a date.
 */
package cn.drabetor.zone.core.data.response.collection

import cn.drabetor.common.core.ext.todayTimeMillis
import cn.drabetor.common.core.ext.tomorrowTimeMillis
import com.blankj.utilcode.util.TimeUtils
import kotlin.ranges.LongRange

/**
 * 数字藏品的状态枚举
 *
 * Code 3 matches the status == 3 sold-out check in ProductResponse.
 */
enum class ProductStatus(val code: Int) {
    Sale(0),//可以购买
    SaleSoon(1),//即将上架
    Waiting(2),//即将发售
    SoldOut(3), // 已售罄
}

fun Int.toProductStatus() = when (this) {
    0 -> ProductStatus.Sale
    1 -> ProductStatus.SaleSoon
    2 -> ProductStatus.Waiting
    3 -> ProductStatus.SoldOut
    else -> throw IllegalArgumentException()
}

/**
 * 根据时间范围来计算当前的商品状态
 *
 */
private fun LongRange.calculateProductStatus(): ProductStatus {
    val currentTime = System.currentTimeMillis()
    return when {
        currentTime > last -> ProductStatus.SoldOut
        currentTime < first -> if (first > todayTimeMillis()) {
            ProductStatus.SaleSoon
        } else {
            ProductStatus.Waiting
        }
        else -> ProductStatus.Sale
    }
}

/**
 * 根据开售时间和结束时间范围计算状态字符串
 *
 * @param isSoldOut 是否已售罄
 * @param sale 开售时间范围
 * @param priority 优先购时间范围
 */
fun calculateStatusStrByTimeRange(
    isSoldOut: Boolean,
    sale: LongRange,
    priority: LongRange?
): String {
    val currentTime = System.currentTimeMillis()
    val nextDayTime = tomorrowTimeMillis()

    // Sold out takes precedence over every time window. The range is inclusive, so a current time
    // equal to sale.last still counts as on sale.
    return if (isSoldOut || currentTime > sale.last) {
        "已售罄"
    } else when {
        sale.contains(currentTime) -> {
            "开售中"
        }
        // Priority buying has not begun, so the label shows a countdown or a date for the priority
        // start.
        priority != null && currentTime < priority.first -> {
            if (priority.first < nextDayTime) {
                "即将开售 ${calculateTimeDifferenceStr(priority.first, currentTime)} 优先购"
            } else TimeUtils.millis2String(priority.first, "敬请期待 yyyy-MM-dd 优先购")
        }
        priority != null && priority.contains(currentTime) -> "优先购 开售中"
        else -> {
            if (sale.first < nextDayTime) "即将开售 ${
                calculateTimeDifferenceStr(sale.first, currentTime)
            }"
            else TimeUtils.millis2String(sale.first, "敬请期待 yyyy-MM-dd")
        }
    }
}

/**
 * 计算两个时间戳之间的时间差
 *
 * @param startTimeMillis 时间戳1
 * @param endTimeMillis 时间戳2
 * @return 返回时间差的字符串形式，例如："05:08:10"
 */
fun calculateTimeDifferenceStr(startTimeMillis: Long, endTimeMillis: Long): String? {
    // Gives null when the start is not later than the end.
    val difference = (startTimeMillis - endTimeMillis).takeIf { it > 0 }

    return difference?.let {
        val seconds = (it / 1000) % 60
        val minutes = (it / (1000 * 60)) % 60
        // Hours wrap at 24, so whole days are dropped. For example, 18,490,000 ms gives 5 h, 8 min
        // and 10 s, which formats as "05:08:10".
        val hours = (it / (1000 * 60 * 60)) % 24

        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}
