/*
 * Adapts a three-argument span function so it can be called with only the grid scope and an index.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse

class Item5To8ItemSpan(
    internal val span: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
    private val items: List<BlindBoxUnboxingResponse.Item>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The item is looked up in items at i and passed with the scope and index, so i must lie
     * within items.
     */
    override fun invoke(scope: LazyGridItemSpanScope, i: Int) = span(scope, i, items[i])
}
