package cn.drabetor.zone.core.data.request.community

/***
 * @FileName DaoCreateRequest
 */
data class DaoCreateRequest(
        val daoName: String,
        val daoLogo: String,
        val daoType: Int,
        val joinType: Int,
        val nftId: Long?,
        val nftName: String?,
        val issueNum: Int?
)
