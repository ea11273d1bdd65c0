package cn.drabetor.zone.core.data.response.user

/**
 * 用户唯一信息：按 ID 或昵称查询，也作为查询条件发送
 */
data class UserUniqueInfoResponse(
    val userId: Long?,
    val nickname: String?,
)
