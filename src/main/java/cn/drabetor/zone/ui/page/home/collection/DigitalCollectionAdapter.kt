package cn.drabetor.zone.ui.page.home.collection

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DigitalCollectionAdapter : BaseComposeAdapter<ProductResponse>() {
    override fun convert(holder: BaseViewHolder, item: ProductResponse) {
        // The holder's ComposeView is reused across rows, so setContent replaces whatever the
        // previous item drew there.
        holder.getComposeView().setContent {
            ZoneTheme {
                // Each row is wrapped in ZoneTheme because it is hosted by a plain view, not by a
                // themed composition.
                DigitalCollectionItem(item)
            }
        }
    }
}
