package cn.drabetor.zone.ui.page.community.dao.proposal.detail

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.community.ProposalVoteResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProposalVoteAdapter : BaseComposeAdapter<ProposalVoteResponse>() {

    /**
     * Shared by every row, so after a change the list must be rebound for rows to show the new
     * name.
     */
    var productName: String = ""

    override fun convert(holder: BaseViewHolder, item: ProposalVoteResponse) {
        // Content is set again on each bind, because holders are reused for other items.
        getComposeView(holder).setContent {
            ZoneTheme {
                Vote(productName, item)
            }
        }
    }

}
