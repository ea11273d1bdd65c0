/*
 * Fills a lazy grid with one clickable card per unboxed item; the object itself is the grid's
 * content lambda. Each card reads the shared animation flag at composition, and tapping it opens
 * the product info page for that item's nftId, using the popup's context.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.mine.blindbox.components.CollectionCard

class UnboxPopupItemsGrid(
    private val list: List<BlindBoxUnboxingResponse.Item>,
    private val itemSize: Dp,
    private val animationEnabled: MutableState<Boolean>,
    private val popup: UnboxPopup
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        // Only indices 0 to 7 animate, staggered by 300 ms: index 7 starts at 2100 ms, just before
        // runItemsAnimation's 2400 ms cutoff. Once the flag is false, recomposed cards get false.
        lazyGridScope.itemsIndexed(
            items = list
        ) { index, item ->
            CollectionCard(
                imgUrl = item.displayImg,
                animationEnabled = animationEnabled.value && index < 8,
                animationDelay = index * 300L,
                modifier = Modifier
                    .size(itemSize)
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { ProductBasicInfoActivity.start(popup.context, item.nftId) }
                    )
            )
        }
    }
}
