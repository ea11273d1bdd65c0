package cn.drabetor.zone.ui.page.showroom.adapter

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Binds each MyCollectionGroupResponse to a row whose content is a Compose tree hosted in the
 * holder's ComposeView.
 */
class ShowroomGroupAdapter : BaseComposeAdapter<MyCollectionGroupResponse>() {
    override fun convert(holder: BaseViewHolder, item: MyCollectionGroupResponse) {
        // Content is set again on every bind, so a recycled row always shows the current item.
        getComposeView(holder).setContent {
            ZoneTheme {
                Item(item)
            }
        }
    }
}
