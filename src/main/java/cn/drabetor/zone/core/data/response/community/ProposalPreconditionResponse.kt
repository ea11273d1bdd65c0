package cn.drabetor.zone.core.data.response.community

/**
 * 提议发起前置条件
 *
 * @param nftName NFT名称
 * @param num 需要的数量
 */
data class ProposalPreconditionResponse(
    val nftName: String,
    val num: Int
)
