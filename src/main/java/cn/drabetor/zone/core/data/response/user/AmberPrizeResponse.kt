/*
 * Carries one prize bought with credit. Type 0 maps to a collection and type 1 to an e-book; any
 * other code yields an empty label and both flags false.
 */
package cn.drabetor.zone.core.data.response.user

/**
 * 奖品,电子书或数字藏品
 */
data class AmberPrizeResponse(
    val id: Long,
    val img: String,
    val name: String,
    val needCredit:Int,
    val num:Int,
    val stock:Int,
    val type: Int,
    val nftId: Long,
    val userCredit: Int,
    val bookUrl: String,
    val introduce: String,
    val isOwn:Boolean,
    val nftPlaneType:Int,
    val nftInfo: Collection?
){
    /**
     * Chain details for a prize, which may be absent because nftInfo is nullable.
     */
    data class Collection(
        val chain:String,
        val contract:String,
        val creator:String,
        val ddcId:String,
        val issueTime:Long,
        val issuer:String,
        val seriesId:Long,
        val seriesName:String,
    )
    val typeStr:String get() = when(type){
        0 -> "数字藏品"
        1 -> "电子书"
        else -> ""
    }

    /**
     * Set once at construction; as body properties these are left out of the generated equals,
     * hashCode, toString and copy.
     */
    val isEBook:Boolean = type == 1
    val isCollection:Boolean = type == 0
}
