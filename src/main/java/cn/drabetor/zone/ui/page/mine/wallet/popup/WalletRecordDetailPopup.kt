/*
 * Shows one wallet bill record as a full-screen dark page. The companion show() wraps a new popup
 * around the record and hands it to XPopup, and onCreate fills the base class's composeView with
 * the layout. The record is fixed at construction and only read, so the page shows it exactly as
 * passed in. The page closes only through the top bar's back action, which calls dismiss().
 */
package cn.drabetor.zone.ui.page.mine.wallet.popup

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.thirdparty.popup.BaseComposeFullScreenPopup
import cn.drabetor.zone.core.data.response.payment.WalletDetailResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.statusBarHeight
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.TopBar

import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup

/*
 * 钱包账单记录详情
 */

class WalletRecordDetailPopup(context: Context, private val record: WalletDetailResponse.Record) :
    BaseComposeFullScreenPopup(context) {

    companion object {
        /**
         * Entry point for callers. isViewMode(true) is set on the builder before asCustom, so the
         * popup is shown with that XPopup setting.
         */
        fun show(context: Context, record: WalletDetailResponse.Record) {
            XPopup.Builder(context)
                .isViewMode(true)
                .asCustom(WalletRecordDetailPopup(context, record))
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The content is set after super.onCreate(), so the layout is built when the popup is
        // created, not when it is constructed.
        composeView.setContent {
            ZoneTheme {
                // Top padding equals statusBarHeight so the title bar sits below the status bar
                // while the dark background still covers the whole screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF1D201E))
                        .padding(top = statusBarHeight),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TopBar(
                        startIconResId = R.drawable.common_back_ic,
                        title = "账单详情",
                        startOnClick = {
                            dismiss()
                        }
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 30.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Together with the 370f spacer at the bottom, this splits the leftover
                        // height 90:370. About a fifth of the free space goes above the amount and
                        // the rest below it, which pushes the content toward the top.
                        Spacer(modifier = Modifier.weight(90f))
                        // The %+ flag always prints a sign and two decimals: 12.5 shows as +12.50
                        // and -3 as -3.00. Zero shows as +0.00 in the positive colour, because the
                        // colour test uses >= 0.
                        Text(
                            String.format("%+.2f", record.changeAmount),
                            color = if (record.changeAmount >= 0) Color(0xFFBAEFB0) else Color(
                                0xFFF6F194
                            ),
                            fontSize = 35.sp
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            record.billStatusStr,
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.height(80.dp))
                        // Builds label/value pairs in display order. The recharge-type row is
                        // added only when rechargeTypeStr is non-null, so either three or four
                        // rows appear.
                        mutableListOf<Pair<String, String>>().apply {
                            add("账单类型" to record.billTypeStr)
                            record.rechargeTypeStr?.let { add("充值类型" to it) }
                            // createTime is taken as epoch milliseconds and formatted down to the
                            // second.
                            add(
                                "创建时间" to TimeUtils.millis2String(
                                    record.createTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                            )
                            add("订单号" to record.orderNum)
                        }.forEach {
                            // SpaceBetween pins each label to the left edge and its value to the
                            // right edge of the padded column.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 7.5.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text(
                                    it.first,
                                    color = Color.White,
                                    fontSize = 14.sp
                                )
                                Text(
                                    it.second,
                                    color = Color.White,
                                    fontSize = 14.sp
                                )
                            }
                        }
                        // This larger weight takes most of the free height below the rows, keeping
                        // the block in the upper part of the page.
                        Spacer(modifier = Modifier.weight(370f))

                    }
                }
            }
        }
    }

}
