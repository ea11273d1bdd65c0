package cn.drabetor.zone.core.data.response.user

/**
 * 未读消息
 */
class UserUnreadMsgResponse
