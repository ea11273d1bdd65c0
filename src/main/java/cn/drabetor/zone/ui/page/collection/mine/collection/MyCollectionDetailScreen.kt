/*
 * Shows the detail page for one owned collection item, reading the detail and watermark streams
 * from MyCollectionDetailViewModel and driving a TransferViewModel for the gift flow. When a
 * detail response arrives, its nftId and id are handed to the transfer model, so the transfer
 * dialog and the gift button act on the same item. That response, supplied by StateContainer,
 * feeds the scrolling content, the bottom bar and the top bar's end button. The bottom-bar actions
 * share, open the transfer dialog, save the image to the media store on an IO coroutine, or open
 * the blockchain info page.
 */
package cn.drabetor.zone.ui.page.collection.mine.collection

import android.app.Activity
import android.provider.MediaStore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import androidx.core.graphics.drawable.toBitmap

import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.core.data.response.collection.MyCollectionDetailResponse
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.collection.components.CollectionNumberCut
import cn.drabetor.zone.ui.page.collection.components.PairString
import cn.drabetor.zone.ui.page.collection.components.ProductDivider
import cn.drabetor.zone.ui.page.collection.components.ProductSeries
import cn.drabetor.zone.ui.page.collection.components.ProductShowTable
import cn.drabetor.zone.ui.page.collection.components.TextContainer
import cn.drabetor.zone.ui.page.collection.components.TextWatermark
import cn.drabetor.zone.ui.page.collection.components.TitleContainer
import cn.drabetor.zone.ui.page.collection.components.FullscreenRequester
import cn.drabetor.zone.ui.page.collection.components.rememberFullscreenRequester
import cn.drabetor.zone.ui.page.collection.mine.ShowcaseDetailContracts
import cn.drabetor.zone.ui.page.collection.mine.blockchain.BlockchainInfoActivity
import cn.drabetor.zone.ui.page.collection.mine.components.BottomBar
import cn.drabetor.zone.ui.page.collection.mine.components.BottomButton
import cn.drabetor.zone.ui.page.collection.mine.model.ModelDetailActivity
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferDialog
import cn.drabetor.zone.ui.page.collection.mine.transfer.TransferViewModel
import cn.drabetor.zone.ui.page.collection.popup.MyCollectionSharePopup

import coil.Coil

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun MyCollectionDetailScreen(
    detailVM: MyCollectionDetailViewModel,
    transferVM: TransferViewModel
) {
    val context = LocalContext.current
    val data by detailVM.collection.collectAsState()
    val textWatermark by detailVM.textWatermark.collectAsState()
    val fullscreenRequester = rememberFullscreenRequester()

    // Keyed on data, so this re-runs on every state change, but initCollection is called only when
    // a non-null detail is present.
    LaunchedEffect(data) {
        data.dataOrNull?.let {
            transferVM.initCollection(it.nftId, it.id)
        }
    }

    // TopBar is placed after StateContainer in this Box, so it draws on top of the content.
    Box(Modifier.fillMaxSize()) {
        StateContainer(data, Modifier.fillMaxSize(),
            retry = { detailVM.refreshCollectionDetail() }
        ) { response ->
            Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the content all height left after the bottom bar, keeping the
                // bar pinned below the scroll area.
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    MyCollectionContent(response, textWatermark, fullscreenRequester)
                }
                MyCollectionBottomBar(response, transferVM)
            }
        }

        //Top Bar
        TopBar(
            Modifier.systemBarsPadding(),
            startIconResId = R.drawable.common_back_ic,
            endIconResId = R.drawable.collection_mine_more_ic,
            startOnClick = {
                (context as? Activity)?.finish()
            },
            endOnClick = {
                data.dataOrNull?.let {
                    // The end button depends on type: ThirdDimension items open
                    // ModelDetailActivity with the item's url. Other types call request() on the
                    // same fullscreenRequester that is passed to ProductShowTable. If no detail is
                    // loaded yet, the tap does nothing.
                    when (it.productType) {
                        ProductType.ThirdDimension -> {
                            ModelDetailActivity.start(context, it.url)
                        }
                        else -> {
                            fullscreenRequester.request()
                        }
                    }
                }
            }
        )
    }

    // Composed outside the Box and StateContainer, so it is present whatever the loading state is.
    // What it shows is driven by transferVM.
    TransferDialog(transferVM)
}

@Composable
private fun MyCollectionContent(
    response: MyCollectionDetailResponse,
    watermark: TextWatermark?,
    fullscreenRequester: FullscreenRequester,
) {
    // The whole detail body scrolls as one column, while the top and bottom bars stay fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // 藏品展示
        ProductShowTable(
            imgUrl = response.imgUrl,
            url = response.url,
            productType = response.productType,
            watermark = watermark,
            fullscreenRequester = fullscreenRequester
        )

        // 藏品基本信息
        TitleContainer(response.name) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Box(
                    Modifier.padding(horizontal = 15.dp)
                ){
                    CollectionNumberCut(
                        number = response.collectCode
                    )
                }

                PairString("收藏者", response.collectName)
                // collectTime is treated as epoch milliseconds and shown to the second, while
                // issueTime below is shown only to the day.
                PairString("收藏时间",
                    TimeUtils.millis2String(response.collectTime, "yyyy-MM-dd HH:mm:ss"))
                PairString("藏品令牌", response.token)
            }
        }

        ProductDivider()

        // 藏品 信息
        TitleContainer("藏品信息") {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                PairString("创作者", response.createName)
                PairString("发行方", response.issueName)
                ProductSeries(response.seriesId, response.seriesName)
                PairString("发行日期",
                    TimeUtils.millis2String(response.issueTime, "yyyy-MM-dd"))
            }
        }

        ProductDivider()

        TextContainer(
            title = "温馨提示",
            text = stringResource(R.string.collection_buy_notes)
        )

        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
private fun MyCollectionBottomBar(
    response: MyCollectionDetailResponse,
    model: TransferViewModel
) {
    val context = LocalContext.current
    // Read from the dialog state, so the bar recomposes when a transfer completes.
    val transferSuccess = model.dialogState.collectAsState().value.isTransferSuccess
    val coroutineScope = rememberCoroutineScope()

    // Runs when the flag changes. When it becomes true, the showcase-changed result is set on the
    // context so the calling page can tell that the collection changed.
    LaunchedEffect(transferSuccess) {
        if(transferSuccess){
            with(ShowcaseDetailContracts) { context.setShowcaseChangedResult() }
        }
    }

    BottomBar {
        BottomButton(R.drawable.collection_mine_share_ic, "分享"){
            MyCollectionSharePopup.show(context, response)
        }

        BottomButton(R.drawable.collection_mine_give_ic, "转赠"){
            // After a successful transfer the dialog is not reopened, and the toast explains why.
            if(transferSuccess){
                ToastUtils.showShort("您已经该藏品转赠给他人，无法再次转赠！")
            }
            else{
                model.showDialog()
            }
        }

        BottomButton(R.drawable.collection_mine_img_ic, "下载"){
            // The image is fetched and written off the main thread because both the Coil load and
            // the MediaStore insert can block.
            coroutineScope.launch(Dispatchers.IO) {
                // The guard tests imgUrl, the same field the download fetches, so a blank imgUrl
                // skips saving.
                if(response.imgUrl.isNotBlank()){
                    val imageLoader = Coil.imageLoader(context)
                    val request = response.imgUrl.toImageRequest(context)
                    // execute suspends until the load finishes. A null drawable skips the save
                    // with no message.
                    val result = imageLoader.execute(request).drawable
                    if (result != null) {
                        // insertImage returns null when the write fails, so the success toast
                        // shows only for a stored image, titled with response.name. A failure
                        // stays silent.
                        if (MediaStore.Images.Media.insertImage(context.contentResolver, result.toBitmap(), response.name, null) != null) {
                            ToastUtils.showShort("保存成功！")
                        }
                    }
                }
            }
        }

        BottomButton(R.drawable.collection_mine_info_ic, "藏品"){
            // Opens the blockchain info page for this item, keyed by response.id.
            BlockchainInfoActivity.start(context, response.id)
        }
    }
}
