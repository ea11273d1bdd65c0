package cn.drabetor.common.core.ext

import java.util.Calendar

/**
 * Start (00:00:00.000, local time) of the day [days] days after today.
 */
private fun dayStartTimeMillis(days: Int): Long = Calendar.getInstance().run {
    add(Calendar.DAY_OF_YEAR, days)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeInMillis
}

/**
 * 今天零点
 */
fun todayTimeMillis(): Long = dayStartTimeMillis(0)

/**
 * 昨天零点
 */
fun yesterdayTimeMillis(): Long = dayStartTimeMillis(-1)

/**
 * 明天零点
 */
fun tomorrowTimeMillis(): Long = dayStartTimeMillis(1)

/**
 * 今年1月1日零点
 */
fun firstDayOfThisYearTimeMillis(): Long =
    dayStartTimeMillis(1 - Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
