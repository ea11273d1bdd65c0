/*
 * Turns a key function that takes an index and a keyword into a lookup by index alone.
 */
package cn.drabetor.zone.ui.page.collection.market.search

internal class HotKeywordKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
