package cn.drabetor.zone.ui.page.community.dao.detail.components

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DaoProposalAdapter : BaseComposeAdapter<ProposalResponse>() {

    var total: Int = 0

    /**
     * Numbers proposals counting down from total. With total 10, position 0 shows 10 and position
     * 3 shows 7. Once position reaches total the number stays 0.
     */
    override fun convert(holder: BaseViewHolder, item: ProposalResponse) {
        val position = getItemPosition(item)
        // Content is set again on each bind, so a reused holder shows only the current item.
        holder.getComposeView().setContent {
            ZoneTheme {
                DaoProposalItem(
                    no = if (total - position > 0) total - position else 0,
                    response = item
                )
            }
        }
    }
}
