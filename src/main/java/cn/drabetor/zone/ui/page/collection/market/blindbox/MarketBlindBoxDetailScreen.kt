/*
 * Shows a market blind box's detail page, driven by the view model's blindBox state flow. The
 * content area takes all height not used by the divider and bottom bar, and the top bar is
 * overlaid on it inside the same Box. One fullscreen requester is shared: the loaded content
 * receives it, and the top bar's end button triggers it. The bottom bar appears only once the
 * state holds data, and both the error retry and the bottom bar's refresh call viewModel.refresh.
 */
package cn.drabetor.zone.ui.page.collection.market.blindbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.ZoneDivider
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxContent
import cn.drabetor.zone.ui.page.collection.components.rememberFullscreenRequester
import cn.drabetor.zone.ui.page.collection.market.MarketProductBottomBar
import cn.drabetor.zone.ui.page.collection.market.MarketProductTopBar

@Composable
fun MarketBlindBoxDetailScreen(viewModel: MarketBlindBoxDetailViewModel) {
    val data by viewModel.blindBox.collectAsState()
    // Remembered so the same requester survives recomposition and links the top bar to the content
    // it controls.
    val containerRequester = rememberFullscreenRequester()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top: Content
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            StateContainer(
                data = data,
                modifier = Modifier.fillMaxSize(),
                retry = { viewModel.refresh() }
            ) {
                BlindBoxContent(it.blindBox, true, containerRequester)
            }
            MarketProductTopBar(
                modifier = Modifier.fillMaxWidth(),
                onEndClick = {
                    if (data.dataOrNull != null) {
                        // Only acts once data has loaded, because while loading or after failure
                        // there is no content to show fullscreen.
                        containerRequester.request()
                    }
                }
            )
        }

        ZoneDivider()

        // Bottom
        data.dataOrNull?.let { item ->
            MarketProductBottomBar(
                productId = item.id,
                productPriceStr = item.blindBox.priceStr,
                productStatus = item.status,
                onRefresh = { viewModel.refresh() }
            )
        }
    }
}
