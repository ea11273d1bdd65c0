/*
 * Groups a complaint type, a reason string and a relation id as immutable values.
 */
package cn.drabetor.zone.core.data.request.community

data class PostReportRequest (
    val complaintType: Int,
    val reason: String,
    val relationId: Long
)
