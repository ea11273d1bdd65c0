/*
 * Shows the detail screen for one blind box the user owns. It is driven by two state flows from
 * MyBlindBoxViewModel: the box itself and the result of an unboxing request. Once the box loads,
 * its id goes to TransferViewModel so the transfer dialog can act on it. A successful unboxing
 * marks the showcase as changed and shows UnboxPopup. Dismissing the popup closes the screen if no
 * boxes remain, then resets the unboxing state.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.common.widget.compose.ZoneDivider
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxContent
import cn.drabetor.zone.ui.page.collection.components.rememberFullscreenRequester
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts
import cn.drabetor.zone.ui.page.collection.mine.components.BottomBar
import cn.drabetor.zone.ui.page.collection.mine.components.BottomButton
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferDialog
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferViewModel
import cn.drabetor.zone.ui.page.collection.popup.ProductSharePopup

@Composable
fun MyBlindBoxDetailScreen(
    blindBoxVM: MyBlindBoxViewModel,
    transferVM: TransferViewModel
) {
    val context = LocalContext.current
    // Both flows are read with collectAsState, so each new value recomposes the screen and re-keys
    // the effects below.
    val sd = blindBoxVM.blindBox.collectAsState().value
    val unboxingSD = blindBoxVM.unboxInfo.collectAsState().value
    val requester = rememberFullscreenRequester()

    // Keyed on the whole state object, so initBlindBox runs again after a retry reloads the box. A
    // Success with null data skips it.
    LaunchedEffect(sd) {
        if (sd is StateData.Success) {
            sd.data?.let {
                transferVM.initBlindBox(it.id)
            }
        }
    }

    // Only a Success with non-null data shows the popup. The loading state is handled by the
    // dialog at the end of the screen.
    LaunchedEffect(unboxingSD) {
        if (unboxingSD is StateData.Success) {
            unboxingSD.data?.let {
                // The showcase is flagged as changed as soon as any unboxing succeeds, however the
                // popup is later closed.
                with(ShowcaseDetailContracts) { context.setShowcaseChangedResult() }
                UnboxPopup.show(context, it) {
                    // Close the screen once no unopened boxes remain
                    if (it.unOpenNum <= 0) {
                        (context as? Activity)?.finish()
                    }
                    // This runs on every dismissal, even when the activity is finishing, so the
                    // unboxing state is cleared in both cases.
                    blindBoxVM.cancelUnboxing()
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box takes the height left over by the bottom bar. TopBar is drawn over the content,
        // and systemBarsPadding keeps its icons clear of the system bars.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // StateContainer handles the states other than Success. Its retry re-queries the box,
            // and a new Success then re-runs the transfer init effect.
            StateContainer(
                data = sd,
                modifier = Modifier.fillMaxSize(),
                retry = {
                    blindBoxVM.queryBlindBox()
                }
            ) { dataSource ->
                BlindBoxContent(dataSource, isBasicMode = true, fullscreenRequester = requester)
            }
            TopBar(
                modifier = Modifier.systemBarsPadding(),
                startIconResId = R.drawable.common_back_ic,
                endIconResId = R.drawable.collection_mine_more_ic,
                startOnClick = {
                    (context as? Activity)?.finish()
                },
                endOnClick = {
                    if (sd is StateData.Success) {
                        sd.data?.let { data ->
                            requester.request()
                        }
                    }
                }
            )
        }
        // The divider and bottom bar are left out while loading, on failure, or when Success
        // carries null data.
        if (sd is StateData.Success) {
            sd.data?.let { blindBox ->
                ZoneDivider()
                MyBlindBoxBottomBar(blindBox, blindBoxVM, transferVM)
            }
        }
    }

    TransferDialog(transferVM)

    // Dismissing the loading dialog cancels the pending unboxing.
    if (unboxingSD.isLoading()) {
        LoadingDialog(onDismissRequest = {
            blindBoxVM.cancelUnboxing()
        })
    }
}

/**
 * Holds the action buttons for a loaded box. It also watches the transfer dialog state, so a
 * completed transfer marks the showcase as changed, just as an unboxing does.
 */
@Composable
private fun MyBlindBoxBottomBar(
    blindBox: BlindBoxResponse,
    model: MyBlindBoxViewModel,
    transferVM: TransferViewModel
) {
    val context = LocalContext.current
    val dialogSD = transferVM.dialogState.collectAsState().value
    val isTransferSuccess = dialogSD.isTransferSuccess

    // Keyed on the boolean, so the result is set when the value turns true, not on every
    // recomposition.
    LaunchedEffect(isTransferSuccess) {
        if (isTransferSuccess) {
            with(ShowcaseDetailContracts) { context.setShowcaseChangedResult() }
        }
    }

    BottomBar {
        BottomButton(
            iconResId = R.drawable.collection_mine_share_ic,
            title = "\u5206\u4eab",
            onClick = {
                ProductSharePopup.show(
                    context, blindBox.displayImg, blindBox.boxName,
                    NetworkConst.WebLink.getShareBlindBoxUrl(blindBox.id)
                )
            }
        )
        BottomButton(
            iconResId = R.drawable.collection_mine_give_ic,
            title = "\u8f6c\u8d60",
            onClick = {
                transferVM.showDialog()
            }
        )
        // Both unboxing buttons use one icon and differ only in calling unboxAll or unboxOne.
        // Their result comes back through unboxInfo to the screen's effect.
        BottomButton(
            iconResId = R.drawable.collection_mine_blind_box_open_ic,
            title = "\u5168\u90e8",
            onClick = {
                model.unboxAll()
            }
        )
        BottomButton(
            iconResId = R.drawable.collection_mine_blind_box_open_ic,
            title = "\u4e00\u4e2a",
            onClick = {
                model.unboxOne()
            }
        )
    }
}
