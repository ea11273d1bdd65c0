/*
 * Lazily builds one shared formatter for dash-separated year-month-day dates.
 */
package cn.drabetor.zone.core.repository

import java.time.format.DateTimeFormatter

internal val SaleCalendarDateFormatter: DateTimeFormatter by lazy {
    DateTimeFormatter.ofPattern("yyyy-MM-dd")
}
