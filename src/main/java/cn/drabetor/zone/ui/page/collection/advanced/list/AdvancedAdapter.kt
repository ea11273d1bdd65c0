package cn.drabetor.zone.ui.page.collection.advanced.list

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.AdvancedResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Binds each AdvancedResponse row by hosting Compose content inside a recycled view holder.
 */
class AdvancedAdapter :
    BaseComposeAdapter<AdvancedResponse>() {
    override fun convert(
        holder: BaseViewHolder,
        item: AdvancedResponse
    ) {
        // The holder's view is reused for other items, so each bind replaces the previous
        // composition content with this item's.
        getComposeView(holder).setContent {
            ZoneTheme {
                AdvancedItem(response = item)
            }
        }
    }
}
