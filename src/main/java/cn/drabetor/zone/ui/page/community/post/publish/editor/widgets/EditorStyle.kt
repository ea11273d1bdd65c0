/*
 * Splits formatting into inline styles applied to a text range and block styles on their own
 * lines. Being sealed, a when over it can be exhaustive.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

sealed interface EditorStyle {

    /**
     * 行内样式，指的是在不改变原有文本缩进、对齐的情况下为其增加特定样式，
     * 比如加粗、高亮、背景等。这些样式都可以应用到指定区间内。
     */
    enum class Inline : EditorStyle {
        Bold
    }

    /**
     * 块级样式，一般会换行显示，比如二级、三级标题，引用、分隔线等。
     */
    enum class Block : EditorStyle {
        Heading2, Heading3, Quote, Divider
    }

}
