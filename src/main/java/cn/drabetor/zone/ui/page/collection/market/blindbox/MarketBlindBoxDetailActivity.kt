/*
 * Hosts the blind-box detail screen. On create it passes the product id from the launching intent
 * to the view model's init, with 0 if the id is absent. It then composes
 * MarketBlindBoxDetailScreen inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.collection.market.blindbox

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.collection.market.MarketProductDetailContract.Companion.getMarketProductId

class MarketBlindBoxDetailActivity: AppCompatActivity() {
    private val viewModel: MarketBlindBoxDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.init(getMarketProductId())
        setContent {
            ZoneTheme {
                MarketBlindBoxDetailScreen(viewModel)
            }
        }
    }
}
