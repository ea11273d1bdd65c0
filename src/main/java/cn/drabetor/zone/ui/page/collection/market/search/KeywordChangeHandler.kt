/*
 * Passes each keyword it receives to SearchViewModel, which stores it in the state.
 */
package cn.drabetor.zone.ui.page.collection.market.search

internal class KeywordChangeHandler(
    private val viewModel: SearchViewModel,
) : (String) -> Unit {
    override fun invoke(keyword: String) {
        viewModel.updateKeyword(keyword)
    }
}
