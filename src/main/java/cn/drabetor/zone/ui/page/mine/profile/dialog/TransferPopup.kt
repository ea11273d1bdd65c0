/*
 * Shows a centered popup in which the user picks one of their collection items and transfers it to
 * a fixed recipient, given by id and name. Two TaskUseCase instances run in the popup's
 * lifecycleScope. One fetches the maximum transferable count for the selected item, and the other
 * performs the transfer. Picking an item through NftPicker stores it in Compose state and
 * refreshes the count, and confirming in a TextConfirmPopup starts the transfer. The transfer
 * state then drives a loading dialog while it is pending, dismissal with a toast on success, and
 * an error toast on failure.
 */
package cn.drabetor.zone.ui.page.mine.profile.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.TaskUseCase
import cn.drabetor.common.data.getDataOrDefault
import cn.drabetor.common.data.isLoading
import cn.drabetor.common.data.redo
import cn.drabetor.common.thirdparty.BaseComposeCenterPopup
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.core.repository.CollectionRepository
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.popup.NftPicker
import cn.drabetor.zone.ui.common.popup.TextConfirmPopup
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutColorButton
import cn.drabetor.zone.ui.ext.toast
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R

class TransferPopup(
    context: Context,
    private val toUserId: Long,
    private val toUserName: String,
) : BaseComposeCenterPopup(context) {

    companion object {

        /**
         * Creates a fresh popup and hands it to XPopup in view mode, but skips showing it if
         * popupInfo is already set on the new instance.
         */
        fun show(ctx: Context, toUserId: Long, toUserName: String) {
            val popup = TransferPopup(ctx, toUserId, toUserName)
            if (popup.popupInfo == null) {
                XPopup.Builder(popup.context)
                    .isViewMode(true)
                    .asCustom(popup)
                    .show()
            }
        }
    }

    /**
     * Holds the currently selected item, which is null until the picker returns one; because it is
     * Compose state, each change recomposes the field text and the confirm button's enabled flag.
     */
    private var nft by mutableStateOf<MyCollectionGroupResponse?>(null)

    /**
     * With no selection, this resolves at once to a success holding 0 without calling the
     * repository, and the display below renders 0 as empty text.
     */
    private val number = TaskUseCase(lifecycleScope) {
        nft ?: return@TaskUseCase StateData.toSuccessState(0)
        CollectionRepository.getCollectionMaxTransferNumber(nft!!.id)
    }

    /**
     * Falls back to id 0 when nothing is selected; in practice the confirm button stays disabled
     * until an item is chosen, so only a selected id reaches the repository through the UI.
     */
    private val transfer = TaskUseCase(lifecycleScope) {
        CollectionRepository.transferNft(nft?.id ?: 0, toUserId, toUserName)
    }

    override fun onCreate() {
        composeView.setContent {
            val transferState = transfer.collectAsState().value

            // Keyed on the transfer state, so this runs once for each new state: success closes
            // the popup and shows a success toast, and an error toasts its exception.
            LaunchedEffect(transferState) {
                if (transferState is StateData.Success) {
                    dismiss()
                    ToastUtils.showShort("转赠成功！")
                }
                if (transferState is StateData.Error) {
                    transferState.exception.toast()
                }
            }
            // The loading dialog appears only while the transfer runs, and dismissing it cancels
            // the transfer task, so closing the dialog also stops the request.
            if (transferState.isLoading()) {
                LoadingDialog {
                    transfer.cancel()
                }
            }

            ZoneTheme {
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colors.surface)
                        .padding(start = 18.dp, top = 20.dp, end = 18.dp, bottom = 30.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "转赠数字藏品",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )

                    NftField(nft?.name ?: "", modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(), onClick = {
                        NftPicker.show(context) {
                            // Replaces the selection and then refreshes the count query so that it
                            // loads the limit for the new item instead of showing the previous
                            // one.
                            nft = it
                            number.refresh()
                        }
                    })

                    // Loading or failed count states fall back to 0 through getDataOrDefault, and
                    // 0 renders as empty text. For example, a count of 3 shows the holdings label
                    // followed by 3, while 0 or a failed request shows nothing.
                    val data = number.collectAsState().value.getDataOrDefault { 0 }
                    val text = if (data != 0) {
                        "持有数量：$data"
                    } else ""

                    Text(
                        text = text,
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(top = 10.dp, bottom = 20.dp)
                    )

                    // Places the cancel button on the left and the confirm button on the right,
                    // with the weighted spacer pushing them to opposite edges.
                    Row(verticalAlignment = Alignment.Top) {
                        ZoneCutColorButton(
                            modifier = Modifier.size(120.dp, 38.dp),
                            onClick = { dismiss() },
                            content = {
                                Text("取消", color = Color.White)
                            }
                        )
                        Spacer(Modifier.weight(1F))
                        // Enabled only when an item is selected. A tap opens a confirmation naming
                        // the recipient and the item, and only that popup's confirm action starts
                        // the transfer, after first dismissing the confirmation.
                        ZoneCutButton(
                            modifier = Modifier.size(120.dp, 38.dp),
                            enabled = nft != null,
                            onClick = {
                                TextConfirmPopup.show(
                                    context,
                                    "您确认要赠送给用户“${toUserName}”1个 【${nft?.name}】数字藏品吗？",
                                    title = "确认转赠",
                                    onDismissClick = { it.dismiss() },
                                    onConfirmClick = {
                                        it.dismiss()
                                        transfer.redo()
                                    }
                                )
                            },
                            content = {
                                Text("确定")
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a bordered, tappable row with a search icon and the selected item's name. Clicks go
 * through debounceClickable, and long names are kept to one line with an ellipsis.
 */
@Composable
private fun NftField(name: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .debounceClickable(onClick = onClick)
            .border(0.5.dp, Color.White.copy(alpha = 0.2f))
            .padding(horizontal = 10.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.common_search_ic),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // An empty name shows a dimmed placeholder prompt instead
        Text(
            text = if (name.isEmpty()) "点击选择藏品" else name,
            color = Color.White.copy(alpha = if (name.isEmpty()) 0.5f else 1f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
