/*
 * Binds each AmberPrizeResponse row of a list adapter to a Compose card. convert sets the holder's
 * ComposeView content to an AmberAwardItem inside ZoneTheme. A debounced click on the card opens
 * either a collectible detail page or a prize detail page.
 */
package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.community.amber.prize.detail.AmberPrizeDetailActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * isMyPrize switches both the subtitle text and the click destination for every row.
 */
class AmberPrizeAdapter(private val isMyPrize: Boolean) : BaseComposeAdapter<AmberPrizeResponse>() {

    override fun convert(holder: BaseViewHolder, item: AmberPrizeResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                val context = LocalContext.current
                AmberAwardItem(
                    imgUrl = item.img,
                    title = item.name,
                    subtitle = if (isMyPrize) {
                        // When isMyPrize is false, the subtitle shows stock over num instead; for
                        // example, stock 3 and num 10 give "3/10".
                        item.typeStr
                    } else {
                        "${item.stock}/${item.num}"
                    },
                    amber = item.needCredit,
                    modifier = Modifier.debounceClickable {
                        // The collectible page is opened only when nftId is non-zero. A zero nftId
                        // falls back to the prize detail page, keyed by item.id.
                        if (isMyPrize && item.isCollection && item.nftId != 0L) {
                            // 打开藏品详情页
                            ProductBasicInfoActivity.start(context, item.nftId)
                        } else {
                            // 否则打开奖品详情页
                            AmberPrizeDetailActivity.start(context, item.id)
                        }
                    }
                )
            }
        }
    }
}
