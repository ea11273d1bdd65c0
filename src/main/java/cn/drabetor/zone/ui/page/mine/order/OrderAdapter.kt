package cn.drabetor.zone.ui.page.mine.order

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.payment.UserOrderResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderAdapter : BaseComposeAdapter<UserOrderResponse>() {

    override fun convert(holder: BaseViewHolder, item: UserOrderResponse) {
        // Content is set again on every bind, so a recycled holder's ComposeView shows the current
        // item and not the previous one.
        getComposeView(holder).setContent {
            // Each row gets the app theme on its own, since it is composed apart from any themed
            // parent tree.
            ZoneTheme {
                OrderItem(item)
            }
        }
    }

}
