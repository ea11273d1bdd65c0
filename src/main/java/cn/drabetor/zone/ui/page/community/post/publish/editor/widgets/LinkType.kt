package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

/**
 * 链接类型
 */
enum class LinkType {
    /**
     * 行内链接
     */
    Inline,

    /**
     * 卡片链接
     */
    Card
}
