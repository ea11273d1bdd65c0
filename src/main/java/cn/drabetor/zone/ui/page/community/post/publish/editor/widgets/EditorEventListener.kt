/*
 * Each callback has an empty default body, so implementers override only the events they need.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

interface EditorEventListener {
    fun onLinkClicked(url: String) {}
    fun onImageClicked(index: Int, images: List<String>) {}
    fun onHeightChanged(height: Int) {}
    fun onContentChanged(content: EditorContent) {}
}
