/*
 * Wraps a single time string, and nothing here checks its format.
 */
package cn.drabetor.zone.core.data.request.community

data class SaleCalendarRequest (
    val time: String
)
