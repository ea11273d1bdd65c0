/*
 * Declares the editor contract: observable state as read-only flows, commands that change the
 * document, popup launchers and listener registration, plus an image counter for editor content.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

import kotlinx.coroutines.flow.StateFlow

/**
 * Non-greedy and matching across newlines, so each <img ...> tag counts once; e.g. "<img
 * a><p>x</p><img b>" gives 2.
 */
private val imgRegex = "<img[\\s\\S]*?>".toRegex()

/**
 * 图片数量
 * @receiver EditorContent
 * @return Int
 */
val EditorContent.imagesCount: Int get() = imgRegex.findAll(content).count()

interface IEditor {
    val loading: StateFlow<Boolean>
    val currentStyles: StateFlow<List<EditorStyle>>
    val currentContent: StateFlow<EditorContent>

    fun load(isOnlyRead: Boolean)
    suspend fun getCurrentStyles(): List<EditorStyle>
    fun refreshCurrentStyles()
    fun setContent(content: EditorContent)
    fun insertDivider()
    fun insertLink(text: String, href: String, type: LinkType)
    fun insertImage(url: String)
    fun changeTextBoldStyle()
    fun setHeading(heading: Int)
    fun changeBlockquoteStyle()
    fun showInsertLinkPopup(text: String = "", href: String = "", type: LinkType = LinkType.Inline)
    fun showInsertImagePopup()
    fun addEventListener(listener: EditorEventListener)
    fun removeEventListener(listener: EditorEventListener)
}
