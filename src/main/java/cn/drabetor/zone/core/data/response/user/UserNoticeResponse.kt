package cn.drabetor.zone.core.data.response.user

/**
 * User Notice Response
 *
 * @property id 消息ID
 * @property type 消息类型
 * @property title 消息标题
 * @property msg 消息描述
 * @property relationUrl 消息链接
 * @property sendTime 发送时间戳
 */
data class UserNoticeResponse(
    val id: Long,
    val type: Int,
    val title: String,
    val msg: String,
    val relationUrl: String,
    val sendTime: Long
)
