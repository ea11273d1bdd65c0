/*
 * Adds one grid cell per entry of list to the LazyGridScope it is invoked with. Each cell is a 75
 * dp CollectionCard showing the item's displayImg, and the cards play their entry animation one
 * after another. A debounced click opens ProductBasicInfoActivity for that item's nftId, using
 * popup's context. The contentType lambda returns null for every index.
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

class Item4GridContent(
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
            // The delay grows by 300 ms per position, so the cards appear in sequence: index 0
            // starts at once and index 3 starts after 900 ms.
            CollectionCard(
                imgUrl = img,
                animationEnabled = true,
                animationDelay = index * 300L,
                modifier = Modifier
                    .size(75.dp)
                    .debounceClickable(
                        interactionSource = remember {
                            // remember keeps the same interaction source for this cell across
                            // recompositions.
                            MutableInteractionSource()
                        }
                    ) {
                        ProductBasicInfoActivity.start(popup.context, item.nftId)
                    },
            )
        }
    }
}
