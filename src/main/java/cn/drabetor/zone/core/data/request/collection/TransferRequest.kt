package cn.drabetor.zone.core.data.request.collection

/**
 * @Description 转赠请求文件
 **/

data class TransferRequest(
    val id: Long,
    val type: Int,
    val nickname: String? = null,
    val toUserId: Long? = null,
    val number: Int? = null,
    val collectItemIds: List<Long>? = null,
)
