/*
 * Holds one reaction's emoji code, count and checked state, and isLike is true only when the code
 * equals ReactionEmojiCode.like.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

data class Reaction(
    val code: String,
    val number: Int,
    val isChecked: Boolean
) {
    val isLike: Boolean
        get() = code == ReactionEmojiCode.like

    companion object {
        fun like(number: Int, isLiked: Boolean): Reaction {
            // isLiked is passed by position into isChecked.
            return Reaction(code = ReactionEmojiCode.like, number = number, isLiked)
        }
    }
}
