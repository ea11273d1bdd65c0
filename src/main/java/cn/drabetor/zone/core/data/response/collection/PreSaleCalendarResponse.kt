/*
 * Pairs a pre-sale start time with its products and flags whether any product is priority.
 */
package cn.drabetor.zone.core.data.response.collection

data class PreSaleCalendarResponse(
    val sellBeginTime: Long,
    val commodityVos: List<ProductResponse>
) {
    val hasPriorityProduct: Boolean get() = commodityVos.any { it.isPriority }
}
