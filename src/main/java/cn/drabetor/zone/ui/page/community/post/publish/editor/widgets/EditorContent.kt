package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import com.blankj.utilcode.util.EncodeUtils

/**
 * The count decodes HTML entities first, so "&amp;" counts as one character rather than five.
 */
data class EditorContent(
    val title: String = "",
    val content: String = "",
) {
    /**
     * 返回内容 [content] 的字数，将内容进行Decode得到实际显示的字符后计算
     */
    val charCount: Int
        get() = EncodeUtils.htmlDecode(content).length
}
