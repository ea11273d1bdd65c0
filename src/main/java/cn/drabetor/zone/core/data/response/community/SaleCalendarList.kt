/*
 * Groups a list of sale calendar entries under one time string.
 */
package cn.drabetor.zone.core.data.response.community

data class SaleCalendarList(
    val time : String,
    val list : List<SaleCalendarResponse>
)
