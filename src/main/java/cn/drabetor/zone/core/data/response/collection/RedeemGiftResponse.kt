/*
 * Holds one redeemed gift, where type 0 marks a digital collection and type 1 a blind box; only
 * digital collections decode planeType into productType.
 */
package cn.drabetor.zone.core.data.response.collection

data class RedeemGiftResponse(
    val creatorId: Long,
    val creatorName: String,
    val img: String,
    val name: String,
    val planeType: Int,
    val relationId: Long,
    val time: Long,
    val type: Int // 商品类型 '0:数字藏品，1：盲盒'
) {
    val isDigitalCollection = type == 0
    val isBlindBox = type == 1
    val productType = if (isDigitalCollection) {
        planeType.toProductType()
    } else null
}
