/*
 * Carries one proposal's data and, at construction, derives its vote end time and voting flag; for
 * example, votingCycle 3 adds 259,200,000 ms to voteBeginTime, with the product computed as a
 * Long.
 */
package cn.drabetor.zone.core.data.response.community

data class ProposalResponse(
    val id : Long,
    val title : String,
    val content : String,
    val nickname : String,
    val avatar : String,
    val chainStatus  : Int,
    val ddcId : String,
    val nftName : String,
    val nftNum  : Int,
    val favorNum  : Int,
    val opposeNum  : Int,
    val proposalStatus : Int,
    val txHash : String,
    val userFavorNum  : Int,
    val userOpposeNum  : Int,
    val voteBeginTime  : Long,
    val votingCycle  : Long
){

    // votingCycle is counted in days
    val voteEndTime : Long = voteBeginTime + 86400000*votingCycle

    /**
     * True only when proposalStatus is 0; body properties are left out of equals, hashCode and
     * toString, and copy recomputes both.
     */
    val isInVoting : Boolean = proposalStatus == 0
}
