/*
 * Carries the seriesId of one series whose details are requested.
 */
package cn.drabetor.zone.core.data.request.collection

data class SeriesDetailRequest(
    val seriesId: Long
)
