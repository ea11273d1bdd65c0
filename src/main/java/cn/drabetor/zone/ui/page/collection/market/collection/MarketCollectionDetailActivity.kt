/*
 * Hosts the market collection detail page. On creation it reads a product id through
 * MarketProductDetailContract and passes it to the view model. It then renders
 * MarketCollectionScreen inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.collection.market.collection

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.collection.market.MarketProductDetailContract

final class MarketCollectionDetailActivity : AppCompatActivity() {

    private val viewModel: MarketCollectionDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, including after rotation. The viewModels() instance
        // survives configuration changes, so each recreation calls init again and fetches once
        // more.
        viewModel.init(
            with(MarketProductDetailContract) { getMarketProductId() }
        )
        setContent {
            ZoneTheme {
                MarketCollectionScreen(viewModel)
            }
        }
    }
}
