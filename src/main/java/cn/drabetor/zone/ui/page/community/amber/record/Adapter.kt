/*
 * Renders each amber record in a list row as themed RecordItem content on the row's Compose view.
 */
package cn.drabetor.zone.ui.page.community.amber.record

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.user.AmberRecordResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class Adapter : BaseComposeAdapter<AmberRecordResponse>() {

    override fun convert(holder: BaseViewHolder, item: AmberRecordResponse) {
        // Content is replaced on each bind, so a reused row shows its current item.
        getComposeView(holder).setContent {
            ZoneTheme {
                RecordItem(item)
            }
        }
    }
}
