package cn.drabetor.zone.core.data.response.community

//dao编辑的标签
data class DaoLabelResponse(
    val id: Long,
    val name: String
)
