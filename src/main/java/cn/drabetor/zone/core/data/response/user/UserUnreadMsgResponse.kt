package cn.drabetor.zone.core.data.response.user

/**
 * 未读消息：type 1 系统通知，2 社区通知；num 未读数，content/time 最新一条
 */
class UserUnreadMsgResponse(val type: Int, val title: String, val num: Int, val content: String?, val time: Long?)
