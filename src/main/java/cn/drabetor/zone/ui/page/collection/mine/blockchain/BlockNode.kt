package cn.drabetor.zone.ui.page.collection.mine.blockchain

/**
 * @description blockchain
 */
data class BlockNode(
    val collector: String,
    val timeTitle: String,
    val timeMillis: Long,
    val token: String,
)
