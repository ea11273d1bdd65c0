package cn.drabetor.zone.core.data.response.collection

//收藏的转赠记录列表
data class TransferRecordResponse(
    val createTime: Long,
    val id: Long,
    val imageUrl: String,
    val name: String,
    val nickname: String,
    val token: String,
    val userId: Long
)
