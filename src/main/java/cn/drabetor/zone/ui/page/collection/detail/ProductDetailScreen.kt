/*
 * Shows one product's detail page, driven by the state flow exposed by ProductDetailViewModel.
 * StateContainer receives that state along with a retry action that calls refreshProductDetail.
 * When data is present, it lays out a weighted, scrollable ProductContent above ProductBottomBar,
 * whose checkout hands the product id to PaymentContract.buyProduct. A TopBar is drawn over
 * everything for going back and sharing. ProductContent stacks the product's sections in a fixed
 * order, separated by dividers.
 */
package cn.drabetor.zone.ui.page.collection.detail

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import cn.drabetor.common.data.getDataOrNull
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.page.collection.components.PairString
import cn.drabetor.zone.ui.page.collection.components.PhotoContainer
import cn.drabetor.zone.ui.page.collection.components.ProductBottomBar
import cn.drabetor.zone.ui.page.collection.components.ProductDesc
import cn.drabetor.zone.ui.page.collection.components.ProductDivider
import cn.drabetor.zone.ui.page.collection.components.ProductSeries
import cn.drabetor.zone.ui.page.collection.components.ProductShowTable
import cn.drabetor.zone.ui.page.collection.components.TextContainer
import cn.drabetor.zone.ui.page.collection.components.TitleContainer
import cn.drabetor.zone.ui.page.collection.payment.PaymentContract
import cn.drabetor.zone.ui.page.collection.popup.BuyRecordPopup
import cn.drabetor.zone.ui.page.collection.popup.ProductSharePopup
import com.blankj.utilcode.util.TimeUtils

@Composable
fun ProductDetailScreen(viewModel: ProductDetailViewModel) {
    val context = LocalContext.current
    // collectAsState recomposes the screen on every emission; product holds the wrapped state, not
    // a bare ProductResponse.
    val product by viewModel.product.collectAsState()

    // TopBar is declared after StateContainer in this Box, so it is drawn on top of the content at
    // the top-left rather than taking space of its own.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        StateContainer(
            data = product,
            modifier = Modifier.fillMaxSize(),
            retry = { viewModel.refreshProductDetail() }
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) gives the content all height left over after the bottom bar, so the
                // bar stays in view while the content scrolls inside this Box.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    ProductContent(it)
                }
                // Here it is the ProductResponse supplied to StateContainer's content lambda, so
                // checkout always uses the id of the product being shown.
                ProductBottomBar(collection = it, checkout = {
                    PaymentContract.buyProduct(context, it.id)
                })
            }
        }

        TopBar(
            modifier = Modifier.systemBarsPadding(),
            startIconResId = R.drawable.common_back_ic,
            endIconResId = R.drawable.common_share_ic,
            startOnClick = { (context as? Activity)?.finish() },
            endOnClick = {
                product.getDataOrNull()?.let { bean ->
                    ProductSharePopup.show(
                        context,
                        bean.imgUrl, bean.name,
                        NetworkConst.WebLink.getShareProductUrl(bean.id)
                    )
                }
            }
        )
    }
}

@Composable
private fun ProductContent(product: ProductResponse) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ProductShowTable(product.imgUrl, product.url, product.productType)

        ProductDesc(
            name = product.name,
            desc = product.introduce,
            price = product.price,
            limit = product.publishNum,
            avatars = product.purchaseRecord
        ) {
            // This is the trailing lambda handed to ProductDesc; it opens the purchase record
            // popup for this product's id.
            BuyRecordPopup.showProduct(context, product.id)
        }

        ProductDivider()

        TitleContainer(title = "藏品信息") {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                PairString(key = "创作者", value = product.creator)
                PairString(key = "发行方", value = product.issuer)
                ProductSeries(seriesId = product.seriesId, seriesName = product.seriesName)
                // createTime is read as epoch milliseconds and formatted as year-month-day before
                // being shown as the publish date.
                val publishTime = TimeUtils.millis2String(product.createTime, "yyyy-MM-dd")
                PairString(key = "发行日期", value = publishTime)
                PairString(key = "链", value = product.chainType)
                PairString(key = "合约标准", value = product.contractStandard)
                PairString(key = "DDCID", value = product.ddcId)
            }
        }

        ProductDivider()

        PhotoContainer(
            title = "藏品介绍",
            imgUrl = product.introduceImg,
            imgSize = IntSize(width = product.width, height = product.height)
        )

        ProductDivider()

        TextContainer(title = "购买须知", text = stringResource(R.string.collection_buy_notes))

        // Leaves 20dp of empty space below the notes at the end of the scrollable column.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
