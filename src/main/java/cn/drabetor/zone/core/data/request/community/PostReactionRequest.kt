/*
 * Immutable pair of an emoji code and a theme id, where equality compares both fields.
 */
package cn.drabetor.zone.core.data.request.community

data class PostReactionRequest (
    val emojiCode: String,
    val themeId: Long
)
