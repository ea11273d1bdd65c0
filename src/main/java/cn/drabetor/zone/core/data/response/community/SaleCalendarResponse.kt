/*
 * Carries one sale calendar entry: the item's name, image, price, count and sale time, pre-order,
 * consign, subgift and follow state, the owning community, and a jump type with a relation id and
 * URL.
 */
package cn.drabetor.zone.core.data.response.community

data class SaleCalendarResponse(
    val id : Long,
    val img : String,
    val isPreOrder : Boolean,
    val name : String,
    val num : Int,
    val platformName : String,
    val price : Double,
    val saleTime : Long,
    val followNum : Int,
    val isConsign : Boolean,
    val isFollow : Boolean,
    val isSubgift : Boolean,
    val preOrderNum : Int,
    val communityIcon : String,
    val communityId : Long,
    val communityName : String,
    val jumpRelationId : Long,
    val jumpType : Int,
    val jumpUrl : String
)
