/*
 * Renders one cell of the hot-keyword grid. It looks up the keyword by index and wraps the click
 * callback in a remembered HotKeywordClick. It then shows a full-width HotKeyword whose clicks are
 * debounced.
 */
package cn.drabetor.zone.ui.page.collection.market.search

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import cn.drabetor.common.core.compose.debounceClickable

internal class HotKeywordItem(
    private val items: List<String>,
    private val onKeywordClick: (String) -> Unit,
    private val dirty: Int,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(i: Int) {
        val keyword = items[i]
        val modifier = Modifier.fillMaxWidth()
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // Keyed on both the callback and the keyword, so the click object is rebuilt only when
        // either one changes. A reused cell that shows a new keyword therefore gets a fresh
        // binding.
        val keywordClick = remember(onKeywordClick, keyword) {
            HotKeywordClick(onKeywordClick, keyword)
        }
        // Displayed ranks start at 1.
        HotKeyword(
            index = i + 1,
            keyword = keyword,
            modifier = modifier.debounceClickable(interactionSource, onClick = keywordClick)
        )
    }
}
