package cn.drabetor.zone.ui.page.collection.market.search

internal class HotKeywordContentType(
    private val items: List<String>,
) : (Int) -> Any? {
    // Hot keyword items share no content type.
    override fun invoke(i: Int): Any? {
        // Index lookup kept so an out-of-range index still throws.
        items[i]
        return null
    }
}
