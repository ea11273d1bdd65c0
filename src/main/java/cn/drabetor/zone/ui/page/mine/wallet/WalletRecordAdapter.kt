package cn.drabetor.zone.ui.page.mine.wallet

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.payment.WalletDetailResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.mine.wallet.popup.WalletRecordDetailPopup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WalletRecordAdapter : BaseComposeAdapter<WalletDetailResponse.Record>(){
    override fun convert(holder: BaseViewHolder, item: WalletDetailResponse.Record) {
        // Recycled holders get fresh content on each bind, so the click always opens the popup for
        // the item bound now.
        holder.getComposeView().setContent {
            // The context is read inside composition because the popup needs the one hosting this
            // view.
            val context = LocalContext.current
            ZoneTheme {
                Record(
                    item.billTypeStr,
                    item.billStatusStr,
                    item.createTime,
                    item.changeAmount,
                    Modifier.debounceClickable {
                        WalletRecordDetailPopup.show(context, item)
                    }
                )
            }
        }
    }
}
