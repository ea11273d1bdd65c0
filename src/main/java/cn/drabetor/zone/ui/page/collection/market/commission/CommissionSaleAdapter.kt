package cn.drabetor.zone.ui.page.collection.market.commission

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.CommissionSaleResponse
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.info.blindbox.BlindBoxBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.market.commission.popup.CommissionSalePopup

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommissionSaleAdapter(private val viewModel: CommissionSaleViewModel) :
    BaseComposeAdapter<CommissionSaleResponse>() {

    /**
     * Each bind replaces the ComposeView content, so a recycled holder always shows the current
     * item and never the previous one.
     */
    override fun convert(holder: BaseViewHolder, item: CommissionSaleResponse) {
        holder.getComposeView().setContent {
            val context = LocalContext.current
            CommissionSaleItem(
                imgUrl = item.imgUrl,
                name = item.name,
                productType = item.productType,
                nickname = item.nickname,
                price = if (item.status == 1) {
                    // Status 1 is pending, not yet listed, so no price is shown; any other status
                    // shows the price with two decimals, e.g. 12.5 becomes "￥12.50".
                    null
                } else {
                    "\uFFE5%.2f".format(item.price)
                },
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 7.5.dp),
                onClick = {
                    if (item.isDigitalCollection()) {
                        // Only digital collections and blind boxes open a detail page; any other
                        // product type ignores the click.
                        ProductBasicInfoActivity.start(context, item.relationId)
                    } else if (item.isBlindBox()) {
                        BlindBoxBasicInfoActivity.start(context, item.relationId)
                    }
                },
                actionContent = {
                    when (item.status) {
                        // Status 0 is on sale, so the only action offered is taking it down.
                        0 -> {
                            StatusButton(
                                text = "下架",
                                color = Color(0xFFF6F194),
                                onClick = {
                                    CommissionSaleActivity.setResult(context, true)
                                    viewModel.takeDownProduct(item.collectItemId)
                                }
                            )
                        }

                        // Status 1 is pending, so the action opens the listing popup.
                        1 -> {
                            StatusButton(
                                text = "寄售",
                                color = Color(0xFFBAEFB0),
                                onClick = {
                                    CommissionSalePopup.show(
                                        context,
                                        item.collectItemId,
                                        item.imgUrl,
                                        item.name
                                    ) {
                                        // This runs only when the popup reports success, so it
                                        // marks the result and reloads all four lists to move the
                                        // item out of pending.
                                        CommissionSaleActivity.setResult(context, true)
                                        viewModel.refreshPagination()
                                    }
                                }
                            )
                        }

                        // Status 2 is sold and offers no action; unknown statuses show nothing.
                        2 -> {
                            StatusText(text = "已出售")
                        }

                        else -> {

                        }
                    }
                }
            )
        }
    }
}
