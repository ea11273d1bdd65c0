/*
 * Carries the openNum and unOpenNum counts plus a list of Item entries, each holding an NFT id,
 * name and display image.
 */
package cn.drabetor.zone.core.data.response.collection

data class BlindBoxUnboxingResponse(
    val openNum: Int,
    val unOpenNum: Int,
    val infoVos: List<Item>
) {
    data class Item(
        val nftId: Long,
        val nftName: String,
        val displayImg: String
    )
}
