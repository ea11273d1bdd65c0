/*
 * Couples a sale calendar id with a boolean operator flag as immutable values.
 */
package cn.drabetor.zone.core.data.request.community

data class SaleCalendarActionRequest (
    val saleCalendarId: Long,
    val operator: Boolean
)
