/*
 * Renders the detail page for an amber prize from two view-model sources: the prize state, which
 * drives the main content, and the exchange state, which drives toasts and a loading dialog. Once
 * a prize is available, the page shows either a collection layout or an e-book layout in a
 * scrolling area above a fixed bottom bar. The bar's texts depend on whether the prize is already
 * owned, and its click goes to ExchangeOrDownloadAction. A back-button top bar is drawn over
 * everything in the same Box.
 */
package cn.drabetor.zone.ui.page.community.amber.prize.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.core.data.response.user.AmberPrizeResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.primaryGradient
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.collection.components.PairString
import cn.drabetor.zone.ui.page.collection.components.ProductDivider
import cn.drabetor.zone.ui.page.collection.components.ProductSeries
import cn.drabetor.zone.ui.page.collection.components.ProductShowTable
import cn.drabetor.zone.ui.page.collection.components.TextContainer
import cn.drabetor.zone.ui.page.collection.components.TitleContainer
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

@Composable
fun AmberPrizeDetailScreen(detailVM: AmberPrizeDetailViewModel) {
    val context = LocalContext.current
    // This state feeds StateContainer below, whose retry lambda refreshes the same detailVM.prize
    // source.
    val prizeStatus = produceUpdateState(detailVM.prize, true)
    val exchangeStatus = detailVM.exchange.collectAsState()
    // Keyed on the exchange value, so the effect re-runs only when that value changes by equality.
    // A Success shows a short toast, an Error reports its exception through the toast extension,
    // and any other state does nothing here.
    LaunchedEffect(exchangeStatus.value) {
        exchangeStatus.value.apply {
            if (this is StateData.Success) {
                ToastUtils.showShort("兑换成功")
            }
            if (this is StateData.Error) {
                exception.toast()
            }
        }
    }
    // The dialog stays in composition for as long as the exchange reports loading. The lambda
    // handed to it calls detailVM.exchange.cancel().
    if (exchangeStatus.value.isLoading()) {
        LoadingDialog {
            detailVM.exchange.cancel()
        }
    }
    // Box draws its children in declaration order, so TopBar, declared after StateContainer, sits
    // on top of the full-size content.
    Box {
        StateContainer(
            data = prizeStatus.value,
            modifier = Modifier.fillMaxSize(),
            retry = {
                detailVM.prize.refresh()
            }
        ) { prize ->
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // weight(1f) gives the scrolling content whatever height the bottom bar leaves
                // over. This keeps the bar pinned at the bottom of the Column while only the
                // content scrolls.
                val contentState = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                // isCollection is checked first, so it wins if both flags are set. A collection
                // with null nftInfo, or a prize that is neither type, renders no content block,
                // but the bottom bar is still shown.
                if (prize.isCollection) {
                    prize.nftInfo?.also {
                        Collection(prize.img, prize.name, prize.introduce, it, contentState)
                    }
                } else if (prize.isEBook) {
                    EBook(prize.img, prize.name, prize.introduce, prize.num, contentState)
                }
                // These are vals without initializers that are assigned in both branches, so the
                // compiler requires every path to set all three. For example, an unowned prize
                // with stock 500 and num 1000 gets the subtitle 剩余500/1000.
                val title: String
                val subtitle: String
                val button: String
                // Owned prizes show the total issue count instead of the remaining stock. Their
                // button label is 查看 for collections and 下载 otherwise.
                if (prize.isOwn) {
                    title = "${prize.needCredit}虎珀"
                    subtitle = "限量发行${prize.num}份"
                    button = if (prize.isCollection) "查看" else "下载"
                } else {
                    title = "${prize.needCredit}虎珀"
                    subtitle = "剩余${prize.stock}/${prize.num}"
                    button = "立即兑换"
                }
                // The click handler receives the whole prize with the context and view model, so
                // it can choose between viewing, downloading and exchanging from the prize state
                // itself.
                BottomBar(
                    title,
                    subtitle,
                    button,
                    ExchangeOrDownloadAction(prize, context, detailVM)
                )
            }
        }
        // systemBarsPadding keeps the back icon clear of the system bars. The click asks the
        // hosting context to finish through the tryFinish extension.
        TopBar(
            Modifier.systemBarsPadding(),
            startIconResId = R.drawable.common_back_ic,
            startOnClick = {
                context.tryFinish()
            })
    }
}

/**
 * Previews both bottom-bar variants, one unowned with remaining stock and one owned, stacked 10dp
 * apart with no-op click handlers.
 */
@Preview
@Composable
fun BottomBarPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        BottomBar("600虎珀", "剩余500/1000", "立即兑换") {
        }
        BottomBar("800虎珀", "限量发行1000份", "下载") {
        }
    }
}

/**
 * Places the title over a dimmer subtitle on the left and a 185dp-wide button on the right of a
 * dark bar. SpaceBetween pushes the two groups to the row's ends, and the 44dp start padding sets
 * the text group further in than the 15dp on the other sides.
 */
@Composable
private fun BottomBar(
    title: String,
    subtitle: String,
    button: String,
    onClick: () -> Unit
) {
    val color = Color(0xFF070707)
    Row(
        Modifier
            .fillMaxWidth()
            .background(color)
            .padding(start = 44.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Text(
                text = subtitle,
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp,
            )
        }
        LargeTextZoneButton(button, Modifier.width(185.dp), onClick = onClick)
    }
}

/**
 * Uses an empty image URL and a long description so the e-book layout can be seen with wrapping
 * text.
 */
@Preview
@Composable
fun EBookPreview() {
    EBook(
        imgUrl = "",
        name = "你是我的眼",
        desc = "数字藏品为虚拟数字商品，而非实物，仅限实名认证为年满14周岁的中国大陆用户购买。数字藏品的版权由发行方或原创者拥有，除另行取得版权拥有者书面同意外，用户不得将数字藏品用于任何商业用途。本商品一经售出，不支持退换。本商品源文件不支持本地下载。请勿对数字藏品进行炒作、场外交易、欺诈，或以任何其他非法方式进行使用。",
        limit = 1000
    )
}

/**
 * Stacks the image table, a gradient tag beside the name, the issue-limit line and the description
 * block. The name takes weight(1f) and is cut to one ellipsized line, so a long name cannot push
 * the tag out of the row. The caller's weighted, scrolling modifier is applied to the outer
 * Column.
 */
@Composable
private fun EBook(imgUrl: String, name: String, desc: String, limit: Int, modifier: Modifier = Modifier) {
    Column(modifier) {
        ProductShowTable(imgUrl)
        Row(
            Modifier.padding(horizontal = 15.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "电子书",
                modifier = Modifier
                    .background(brush = primaryGradient.horizontalBrush(true))
                    .padding(horizontal = 2.dp),
                color = Color.Black,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Text(
            text = "限量发行${limit}份",
            modifier = Modifier.padding(start = 15.dp, bottom = 20.dp),
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp
        )
        TextContainer("奖品描述", desc)
    }
}

/**
 * Shows a single-line name and an info block built from the nftInfo record, followed by a divider
 * and the description. The info block lists creator, issuer, series, issue date, chain, contract
 * standard and DDC ID, spaced 10dp apart.
 */
@Composable
private fun Collection(
    imgUrl: String,
    name: String,
    desc: String,
    collection: AmberPrizeResponse.Collection,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        ProductShowTable(imgUrl)
        Text(
            text = name,
            modifier = Modifier.padding(start = 15.dp, top = 11.dp, end = 15.dp, bottom = 20.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        TitleContainer("藏品信息") {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                PairString("创作者", collection.creator)
                PairString("发行方", collection.issuer)
                ProductSeries(collection.seriesId, collection.seriesName)
                PairString(
                    "发行日期",
                    TimeUtils.millis2String(collection.issueTime, "yyyy-MM-dd")
                )
                PairString("链", collection.chain)
                PairString("合约标准", collection.contract)
                PairString("DDCID", collection.ddcId)
            }
        }
        ProductDivider()
        TextContainer("奖品描述", desc)
    }
}
