package cn.drabetor.zone.core.data.response.community

//编辑dao的对象
data class DaoEditInfoResponse(
    val daoId: Long,
    val daoName: String,
    val daoIntro: String,
    val labelId: Long,
    val daoLabel: String,
    val daoLogo: String
)
