/*
 * Binds one hot keyword to a callback and passes that keyword on each no-argument call.
 */
package cn.drabetor.zone.ui.page.collection.market.search

internal class HotKeywordClick(
    private val onKeywordClick: (String) -> Unit,
    private val keyword: String,
) : () -> Unit {
    override fun invoke() {
        onKeywordClick(keyword)
    }
}
