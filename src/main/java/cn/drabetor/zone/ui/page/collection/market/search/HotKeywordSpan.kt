/*
 * Turns a span function that needs the index and the keyword into the index-only form that a lazy
 * grid span takes, fetching the keyword from items first.
 */
package cn.drabetor.zone.ui.page.collection.market.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class HotKeywordSpan(
    private val span: (LazyGridItemSpanScope, Int, String) -> GridItemSpan,
    private val items: List<String>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        lazyGridItemSpanScope: LazyGridItemSpanScope,
        i: Int,
    ): GridItemSpan {
        return span(lazyGridItemSpanScope, i, items[i])
    }
}
