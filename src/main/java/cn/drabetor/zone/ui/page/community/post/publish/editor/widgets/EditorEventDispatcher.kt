/*
 * Relays each editor event to every registered listener, in the order they were added. Because it
 * is itself an EditorEventListener, it can be handed over wherever a single listener is expected.
 */
package cn.drabetor.zone.ui.page.community.post.publish.editor.widgets

internal class EditorEventDispatcher : EditorEventListener {
    private val listeners = mutableListOf<EditorEventListener>()

    fun addListener(listener: EditorEventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: EditorEventListener) {
        // Adding the same listener twice makes it get each event twice, and one remove call drops
        // just one of those entries.
        listeners.remove(listener)
    }

    override fun onLinkClicked(url: String) {
        listeners.forEach { it.onLinkClicked(url) }
    }

    override fun onImageClicked(index: Int, images: List<String>) {
        listeners.forEach { it.onImageClicked(index, images) }
    }

    override fun onHeightChanged(height: Int) {
        listeners.forEach { it.onHeightChanged(height) }
    }

    override fun onContentChanged(content: EditorContent) {
        listeners.forEach { it.onContentChanged(content) }
    }
}
