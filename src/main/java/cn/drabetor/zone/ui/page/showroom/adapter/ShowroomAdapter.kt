package cn.drabetor.zone.ui.page.showroom.adapter

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Each row shows one MyCollectionItemResponse as Compose content hosted in the holder's view
 * supplied by BaseComposeAdapter.
 */
class ShowroomAdapter : BaseComposeAdapter<MyCollectionItemResponse>() {

    override fun convert(holder: BaseViewHolder, item: MyCollectionItemResponse) {
        // setContent runs on every bind, so a reused holder drops the previous item's composition
        // and shows only this item.
        getComposeView(holder).setContent {
            ZoneTheme {
                Item(item)
            }
        }
    }
}
