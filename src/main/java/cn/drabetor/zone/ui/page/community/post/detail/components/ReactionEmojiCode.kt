/*
 * Keeps the reaction emoji codes, with like apart from the thirteen in other.
 */
package cn.drabetor.zone.ui.page.community.post.detail.components

object ReactionEmojiCode {

    const val like = "\uD83D\uDD25"

    val other = listOf(
        "\uD83D\uDE03",
        "\uD83D\uDE05",
        "\uD83D\uDE21",
        "\u2639\uFE0F",
        "\uD83D\uDE0D",
        "\uD83E\uDD11",
        "\uD83E\uDD14",
        "\uD83D\uDE48",
        "\uD83D\uDCA9",
        "\uD83D\uDC4F",
        "\uD83D\uDE80",
        "\uD83D\uDC02",
        "\uD83C\uDF7A"
    )

    /**
     * like comes first and other follows in its own order, so this list has fourteen entries with
     * like at index 0.
     */
    val all = listOf(like) + other
}
