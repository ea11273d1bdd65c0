/*
 * Holds an id, an integer num and a boolean result as one immutable value.
 */
package cn.drabetor.zone.core.data.request.community

data class ProposalVoteRequest (
    val id: Long,
    val num: Int,
    val result: Boolean
)
