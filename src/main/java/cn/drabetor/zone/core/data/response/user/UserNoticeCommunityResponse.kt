package cn.drabetor.zone.core.data.response.user

/**
 * UserNoticeCommunityResponse
 *
 * @property id The id.
 * @property createTime 创建时间
 * @property avatar 头像
 * @property nickname 昵称
 * @property themeId 主题id
 * @property themeType 主题类型
 * @property themeTitle 主题标题
 * @property themeContent 主题内容
 * @property themeDeleteStatus 主题删除状态（1：删除）
 * @property firstCommentId 一级评论id
 * @property firstCommentContent 一级评论内容
 * @property firstCommentDeleteStatus 一级评论删除状态（1：删除）
 * @property secondCommentId 二级评论id
 * @property secondCommentContent 二级评论内容
 * @property secondCommentDeleteStatus 二级评论删除状态（1：删除）
 * @property type Notice type; 0 and 2 refer to the theme, others to a comment.
 * @property validContent The theme title/content or the comment content, whichever is not blank.
 * @property isTargetDeleted The target of the notice has been deleted.
 */
data class UserNoticeCommunityResponse(
    val id: Long,
    val createTime: Long,
    val avatar: String,
    val nickname: String,
    val themeId: Long,
    val themeType: Int,
    val themeTitle: String,
    val themeContent: String,
    val themeDeleteStatus: Int,
    val firstCommentId: Long,
    val firstCommentContent: String,
    val firstCommentDeleteStatus: Int,
    val secondCommentId: Long,
    val secondCommentContent: String,
    val secondCommentDeleteStatus: Int,
    val type: Int
) {

    /**
     * Computed once at construction from the constructor fields; copy() recomputes it. For type 0
     * or 2, a blank theme title falls back to the theme content. For any other type, a blank
     * first-level comment falls back to the second-level one, which may itself be blank.
     */
    val validContent = when (type) {
        0, 2 -> if (themeTitle.isBlank()) themeContent else themeTitle
        else -> if (firstCommentContent.isBlank()) secondCommentContent else firstCommentContent
    }

    /**
     * True if any one of theme, first-level comment or second-level comment has delete status 1,
     * so a deleted theme flags every notice under it. Other status values count as not deleted.
     */
    val isTargetDeleted =
        themeDeleteStatus == 1
            || firstCommentDeleteStatus == 1
            || secondCommentDeleteStatus == 1
}
