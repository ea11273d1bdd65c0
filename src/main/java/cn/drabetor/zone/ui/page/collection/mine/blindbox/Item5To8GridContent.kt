/*
 * Fills the LazyGridScope it is invoked with, one cell per element of list. Each cell is a 75 dp
 * CollectionCard built from displayImg, and the animations start in order of position. A debounced
 * tap launches ProductBasicInfoActivity with popup's context and the tapped item's nftId. The
 * contentType lambda yields null for every index.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.mine.blindbox.components.CollectionCard

class Item5To8GridContent(
    val list: List<BlindBoxUnboxingResponse.Item>,
    private val popup: UnboxPopup,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.items(
            count = list.size,
            contentType = { index ->
                val item = list[index]
                null
            },
        ) { index ->
            val item = list[index]
            val img = item.displayImg
            // Each step in index adds 300 ms to the delay, so index 2 starts animating 600 ms
            // after the first card.
            CollectionCard(
                imgUrl = img,
                animationEnabled = true,
                animationDelay = index * 300L,
                modifier = Modifier
                    .size(75.dp)
                    .debounceClickable(
                        interactionSource = remember {
                            // remember holds one interaction source per cell, so recomposition
                            // does not replace it.
                            MutableInteractionSource()
                        }
                    ) {
                        ProductBasicInfoActivity.start(popup.context, item.nftId)
                    },
            )
        }
    }
}
