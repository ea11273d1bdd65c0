package cn.drabetor.zone.ui.page.collection.market

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MarketProductResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Wraps each market product in the app theme and reports taps with the bound item.
 */
class MarketProductAdapter(val onItemClick: (MarketProductResponse) -> Unit) :
    BaseComposeAdapter<MarketProductResponse>() {
    override fun convert(holder: BaseViewHolder, item: MarketProductResponse) {
        // Content is set again on every bind, so a recycled holder shows only the current item.
        holder.getComposeView().setContent {
            ZoneTheme {
                MarketProductItem(item) {
                    onItemClick(item)
                }
            }
        }
    }
}
