/*
 * Lists product categories whose string form is a Chinese display label instead of the constant
 * name.
 */
package cn.drabetor.zone.core.data.response.collection

enum class ProductCategory {
    Art,
    Music,
    Video,
    Game,
    Other;

    override fun toString(): String = when (this) {
        Art -> "艺术作品"
        Music -> "音乐作品"
        Video -> "影视作品"
        Game -> "游戏道具"
        Other -> "其他类型"
    }
}
