package cn.drabetor.zone.ui.page.mine.redeem.record

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.RedeemGiftResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.info.blindbox.BlindBoxBasicInfoActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RedeemRecordAdapter : BaseComposeAdapter<RedeemGiftResponse>() {

    /**
     * Each bind replaces the item's composable content, so a recycled holder never shows the
     * previous record.
     */
    override fun convert(holder: BaseViewHolder, item: RedeemGiftResponse) {
        getComposeView(holder).setContent {
            RedeemRecordItem(
                imgUrl = item.img,
                productName = item.name,
                productType = item.productType,
                userName = item.creatorName,
                time = item.time
            ) {
                // Checked in this order, so an item flagged as both opens the product page; an
                // item that is neither does nothing when tapped.
                if (item.isDigitalCollection) {
                    ProductBasicInfoActivity.start(context, item.relationId)
                } else if (item.isBlindBox) {
                    BlindBoxBasicInfoActivity.start(context, item.relationId)
                }
            }
        }
    }
}
