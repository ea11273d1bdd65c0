/*
 * Carries a collection's chain details and block history; each block turns its numeric source into
 * a display label.
 */
package cn.drabetor.zone.core.data.response.collection

data class CollectionBlockchainInfoResponse(
    val name: String,
    val chainType: Int,
    val collectName: String,
    val createName: String, // 创始人名称
    val introduce: String,
    val issueName: String,
    val items: List<Block>
) {
    data class Block(
        val collectName: String,
        val collectTime: Long,
        val token: String,
        val source: Int // -1 发行，1、2 受赠，其他 收藏
    ) {
        /**
         * Computed once at construction; 1 and 2 share one label, and any unlisted code such as 0
         * gives 收藏.
         */
        val sourceStr = when (source) {
            1 -> "受赠"
            2 -> "受赠"
            -1 -> "发行"
            else -> "收藏"
        }

    }
}
