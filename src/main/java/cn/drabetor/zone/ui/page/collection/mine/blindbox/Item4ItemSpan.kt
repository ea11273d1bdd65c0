/*
 * Turns a span function that takes the scope, an index and an item into one that takes only the
 * scope and an index.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse

class Item4ItemSpan(
    internal val span: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
    private val items: List<BlindBoxUnboxingResponse.Item>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope is passed on unchanged, and i must be a valid index into items or the lookup
     * throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, i: Int) = span(scope, i, items[i])
}
