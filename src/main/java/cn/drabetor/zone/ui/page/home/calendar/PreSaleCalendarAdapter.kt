package cn.drabetor.zone.ui.page.home.calendar

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PreSaleCalendarAdapter : BaseComposeAdapter<ProductResponse>() {

    override fun convert(holder: BaseViewHolder, item: ProductResponse) {
        // Each bind replaces the recycled ComposeView's content with this item, so no composition
        // from an earlier item remains.
        BaseComposeAdapter.getComposeView(holder).setContent {
            ZoneTheme {
                // ZoneTheme wraps the item because this content is composed per row rather than
                // inside a themed screen.
                CollectionItem(item)
            }
        }
    }
}
