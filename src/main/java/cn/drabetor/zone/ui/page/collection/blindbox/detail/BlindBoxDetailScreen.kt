/*
 * Shows a blind box's detail page from the view model's box state and runs the purchase through a
 * payment activity contract. The bottom bar's checkout launches payment with the box id. A
 * successful result asks the view model for that order. When the order state then turns to success
 * while the box is loaded, an unboxing popup shows what was drawn. The scrollable body lives in a
 * separate composable with an optional basic mode, and the top bar is drawn over it for back and
 * share.
 */
package cn.drabetor.zone.ui.page.collection.blindbox.detail

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.collection.components.BlindBoxItems
import cn.drabetor.zone.ui.page.collection.components.FullscreenRequester
import cn.drabetor.zone.ui.page.collection.components.KeyValues
import cn.drabetor.zone.ui.page.collection.components.PhotoContainer
import cn.drabetor.zone.ui.page.collection.components.ProductBasicDesc
import cn.drabetor.zone.ui.page.collection.components.ProductBottomBar
import cn.drabetor.zone.ui.page.collection.components.ProductDesc
import cn.drabetor.zone.ui.page.collection.components.ProductDivider
import cn.drabetor.zone.ui.page.collection.components.ProductShowTable
import cn.drabetor.zone.ui.page.collection.components.TextContainer
import cn.drabetor.zone.ui.page.collection.payment.PayRequest
import cn.drabetor.zone.ui.page.collection.payment.PaymentContract
import cn.drabetor.zone.ui.page.collection.popup.BuyRecordPopup
import cn.drabetor.zone.ui.page.collection.popup.ProductSharePopup
import cn.drabetor.zone.ui.page.collection.popup.ProductUnboxPopup
import com.blankj.utilcode.util.TimeUtils

@Composable
fun BlindBoxDetailScreen(viewModel: BlindBoxDetailViewModel) {
    val context = LocalContext.current
    // Reading value from collectAsState makes this composable recompose whenever the view model
    // emits a new box state.
    val blindBoxState = viewModel.blindBox.collectAsState().value
    val orderState = viewModel.orderDetail.collectAsState().value

    // The launcher is registered during composition so it can be launched later from the checkout
    // click. Its callback requests order detail only when payment succeeded, so a cancelled or
    // failed payment leaves the order state unchanged.
    val launcher = rememberLauncherForActivityResult(PaymentContract()) {
        if (it.isPaySuccess) {
            viewModel.getOrderDetailById(it.orderId)
        }
    }

    // Keyed on the order state, this effect reruns only when a new order state arrives, not on
    // ordinary recompositions. The box state is only read here, so a box refresh on its own does
    // not reopen the popup.
    LaunchedEffect(orderState) {
        when (orderState) {
            is StateData.Success -> {
                val order = orderState.data
                val blindBox = blindBoxState.dataOrNull
                // Both values must be present: a success with null order data, or a box that has
                // not loaded, shows no popup.
                if (blindBox != null && order != null) {
                    // The order's name and image are those of the product the box holds.
                    ProductUnboxPopup.showForBlindBox(
                        context = context,
                        blindBoxId = blindBox.id,
                        blindBoxName = blindBox.boxName,
                        blindBoxNumber = order.amount,
                        productName = order.name,
                        productImgUrl = order.imgUrl
                    )
                }
            }
            else -> {}
        }
    }
    // Children of a Box are stacked in order, so the TopBar declared after the StateContainer is
    // drawn on top of the content.
    Box(modifier = Modifier.fillMaxSize()) {
        StateContainer(
            modifier = Modifier.fillMaxSize(),
            data = blindBoxState,
            retry = { viewModel.refreshBlindBoxDetail() }
        ) { blindBox ->
            Column(modifier = Modifier.fillMaxSize()) {
                // The weight gives the scrolling content all height left after the bottom bar is
                // measured, which keeps the bar pinned at the bottom.
                Box(modifier = Modifier.weight(1f)) {
                    BlindBoxContent(blindBox)
                }
                ProductBottomBar(
                    blindBox = blindBox,
                    checkout = {
                        val data = PayRequest.BlindBox(blindBox.id)
                        launcher.launch(data)
                    }
                )
            }
        }
        // The bar overlays full-size content, so system bar padding keeps its icons out from under
        // the status bar.
        TopBar(
            modifier = Modifier.systemBarsPadding(),
            startIconResId = R.drawable.common_back_ic,
            endIconResId = R.drawable.common_share_ic,
            startOnClick = { (context as? Activity)?.finish() },
            endOnClick = {
                val data = blindBoxState.dataOrNull
                if (data != null) {
                    ProductSharePopup.show(
                        context = context,
                        imgUrl = data.displayImg,
                        title = data.boxName,
                        linkUrl = NetworkConst.WebLink.getShareBlindBoxUrl(data.id)
                    )
                }
            }
        )
    }
}

/**
 * Builds the page body in a fixed top-to-bottom order. isBasicMode swaps the full description,
 * with price, publish limit, buyer avatars and a tap that opens purchase records, for name and
 * description only.
 */
@Composable
fun BlindBoxContent(
    blindBox: BlindBoxResponse,
    isBasicMode: Boolean = false,
    fullscreenRequester: FullscreenRequester? = null
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ProductShowTable(blindBox.displayImg, fullscreenRequester = fullscreenRequester)
        if (isBasicMode) {
            ProductBasicDesc(blindBox.boxName, blindBox.description)
        } else {
            ProductDesc(
                name = blindBox.boxName,
                desc = blindBox.description,
                price = blindBox.price,
                limit = blindBox.publishNum,
                avatars = blindBox.purchaseRecords,
                onClick = {
                    BuyRecordPopup.showBlindBox(context, blindBox.id)
                }
            )
        }
        ProductDivider()
        BlindBoxItems(
            items = blindBox.contents
        )
        ProductDivider()
        // The introduce image's width and height are passed as an IntSize so the container
        // receives the image's dimensions along with its URL.
        PhotoContainer(
            title = "盲盒介绍",
            imgUrl = blindBox.introduceImg,
            imgSize = IntSize(blindBox.introduceWidth, blindBox.introduceHeight)
        )
        Spacer(modifier = Modifier.height(20.dp))
        TextContainer(
            title = "购买须知",
            text = stringResource(R.string.collection_buy_notes)
        )
        ProductDivider()
        // createTime is treated as epoch milliseconds and formatted with the pattern yyyy-MM-dd,
        // so only the day of issue is shown.
        KeyValues(
            title = "盲盒信息",
            items = listOf(
                "创作者" to blindBox.nickname,
                "发行方" to blindBox.issuer,
                "发行日期" to TimeUtils.millis2String(blindBox.createTime, "yyyy-MM-dd"),
                "盲盒编号" to blindBox.boxNo,
            )
        )
        // Trailing space keeps the last section from sitting flush against the end of the scroll
        // area.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
