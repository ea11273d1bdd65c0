/*
 * Shows a centered popup where the user enters how many of their held items to vote with, for or
 * against a proposal. The companion's show() first checks the proposal, then builds the popup and
 * shows it. onCreate installs the Compose UI, and Content keeps the typed count in the number
 * state. The count reaches the caller's callback only when Confirm is pressed.
 */
package cn.drabetor.zone.ui.page.community.dao.proposal.detail

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.core.data.response.community.ProposalResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.BaseConfirmDialogContent
import cn.drabetor.zone.ui.page.collection.mine.transfer.TextField

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * 投票确认 - 弹窗
 */
class VoteConfirmPopup(
    context: Context,
    private val accept: Boolean,                // 是否赞成
    private val maxNumber: Int,                 // 最大投票数量
    private val onConfirmClick: (Int) -> Unit   // 投票事件（数量）
) : BaseComposeCenterPopup(context) {

    companion object {
        /**
         * 展示
         */
        fun show(
            context: Context,
            proposal: ProposalResponse,
            accept: Boolean,
            onConfirmClick: (Int) -> Unit
        ) {
            // This check runs before the voting-period check, so a user holding nothing sees this
            // message even outside the voting period.
            if (proposal.nftNum <= 0) {
                // 本提案无可投NFT数！
                ToastUtils.showShort("您尚未持有未锁定的【${proposal.nftName}】")
                return
            }

            // 不在投票期间
            if (!proposal.isInVoting) {
                ToastUtils.showShort("不在投票期间")
                return
            }

            // The held count becomes maxNumber, which is the upper bound for the input; it is at
            // least 1 by this point.
            val view: BasePopupView = VoteConfirmPopup(context, accept, proposal.nftNum) { needNumber ->
                onConfirmClick(needNumber)
            }
            // 仅在尚未构建时以自定义弹窗方式展示
            if (view.popupInfo == null) {
                // The builder applies its popup settings to the view through asCustom before
                // show() is called, and show() runs only inside this branch.
                XPopup.Builder(view.context)
                    .isViewMode(true)
                    .asCustom(view)
                view.show()
            }
        }
    }

    // 投票数量
    private var number by mutableStateOf("")

    /**
     * Content reads the number state, so each edit to the field recomposes the dialog and
     * re-evaluates whether Confirm is enabled.
     */
    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                Content()
            }
        }
    }

    /**
     * Confirm stays disabled while the field is empty or holds 0; a value from 1 to maxNumber
     * enables it.
     */
    @Composable
    private fun Content() {
        // 数量是否合法
        val enable by derivedStateOf { number.isNotEmpty() && (number.toIntOrNull() ?: 0) in 1..maxNumber }

        // Confirm is clickable only while the count is between 1 and maxNumber, so the callback
        // gets a count in that range; the popup is dismissed after the callback runs.
        BaseConfirmDialogContent(
            dismissText = "忽略",
            confirmText = "确认",
            confirmEnabled = enable,
            onDismissClick = { dismiss() },
            onConfirmClick = {
                onConfirmClick(number.toIntOrNull() ?: 0)
                dismiss()
            }) {
            Text(
                text = "投票确定页",
                modifier = Modifier.align(
                    Alignment.CenterHorizontally
                ),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(20.dp))

            // A read-only field that shows the side chosen by accept; its change handler does
            // nothing.
            TextField(
                title = "您选择的是：",
                value = if (accept) "支持" else "反对",
                onValueChange = {},
                enabled = false
            )

            Spacer(modifier = Modifier.height(20.dp))

            TextField(
                title = "投票数量：",
                value = number,
                desc = "剩余藏品：${maxNumber}",
                onValueChange = {
                    var value = it
                    if (value.isNotEmpty()) {
                        // Any non-empty text is parsed and clamped. With maxNumber 5: "12" becomes
                        // "5", "007" becomes "5", "-3" becomes "0", and an entry too large for an
                        // Int parses as null, giving "0". Empty text stays empty so the field can
                        // be cleared.
                        value = (value.toIntOrNull() ?: 0).coerceIn(0, maxNumber).toString()
                    }
                    number = value
                },
                keyboardType = KeyboardType.Number
            )

            // This notice tells the user the items they vote with are locked during the voting
            // period.
            Text(
                "投票期间您的投票藏品将被锁定，锁定期间不可转增与交易",
                modifier = Modifier.padding(top = 15.dp),
                color = Color.White.copy(0.5F),
                fontSize = 12.sp,
            )
        }
    }

}
