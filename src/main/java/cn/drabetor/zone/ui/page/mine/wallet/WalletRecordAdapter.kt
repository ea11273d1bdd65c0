/*
 * Binds wallet records into a list by filling each row's ComposeView with a Record composable
 * wrapped in ZoneTheme. convert passes the record's bill type text, status text, creation time and
 * change amount to Record. A debounced click on the row opens the detail popup for that same
 * record. Record lays these values out in two columns, formats the time as text and shows the
 * amount with a sign.
 */
package cn.drabetor.zone.ui.page.mine.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.TimeUtils
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.payment.WalletDetailResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.page.mine.wallet.popup.WalletRecordDetailPopup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WalletRecordAdapter : BaseComposeAdapter<WalletDetailResponse.Record>(){
    override fun convert(holder: BaseViewHolder, item: WalletDetailResponse.Record) {
        holder.getComposeView().setContent {
            // The context is captured during composition because the click handler runs outside it
            // and still needs a context to show the popup.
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

/** One wallet record row: bill type and time on the left, signed amount and status on the right. */
@Composable
internal fun Record(title: String, status: String, time: Long, amount: Float, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = Color.White, fontSize = 14.sp)
            // The time is taken as epoch milliseconds and formatted with a fixed pattern of
            // year-month-day and 24-hour time with seconds.
            Text(
                TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm:ss"),
                color = Color.White.copy(alpha = 0.4f),
                fontSize = 12.sp
            )
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The format prints a sign and two decimals, so 12.5 becomes +12.50 and -3 becomes
            // -3.00. It uses the default locale, so the decimal separator may be a comma. Zero
            // counts as non-negative and gets the first colour.
            Text(
                String.format("%+.2f", amount),
                color = if (amount >= 0) Color(0xFFBAEFB0) else Color(0xFFF6F194),
                fontSize = 16.sp
            )
            Text(status, color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
        }
    }
}
