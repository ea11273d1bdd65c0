/*
 * Carries one voter's avatar, nickname, vote count and boolean vote result.
 */
package cn.drabetor.zone.core.data.response.community

data class ProposalVoteResponse(
    val avatar : String,
    val nickname : String,
    val voteNum : Int,
    val voteResult : Boolean
)
