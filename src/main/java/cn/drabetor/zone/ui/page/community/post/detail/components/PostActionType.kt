/*
 * Names the four post actions a click handler can report.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

/**
 * 点击行为枚举
 */
enum class PostActionType {
    Like, Comment, Share, Reaction
}
