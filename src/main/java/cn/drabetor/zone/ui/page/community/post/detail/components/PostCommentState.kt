package cn.drabetor.zone.ui.page.community.post.detail.components

import cn.drabetor.zone.core.data.response.community.PostCommentResponse

/**
 * 评论状态
 */
data class PostCommentState(
    val postId: Long,
    val comment: PostCommentResponse,
    val parentCommentId: Long = 0L,
    val displayLike: Boolean = parentCommentId == 0L,          // 显示点赞图标
    val displayDivider: Boolean = false,       // 显示评论分割线
    val displayChildComment: Boolean = false,       // 显示子集评论按钮
)
