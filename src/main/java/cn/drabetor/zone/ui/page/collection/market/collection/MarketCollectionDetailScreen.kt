/*
 * Renders a market collection's detail page from the view model's detail state: a loading view,
 * the product content with a bottom bar, or an error view, with a top bar drawn over all of them.
 * ProductContent shows a media table chosen by product type, then the collect code, then two
 * overlapping tabs. The tabs switch a remembered infoType between holder info and blockchain
 * detail. The Basic state also reveals creator and issuer rows plus a notice box. One
 * FullscreenRequester is shared by the top bar and the photo and video tables, so the top bar can
 * ask them to go fullscreen.
 */
package cn.drabetor.zone.ui.page.collection.market.collection

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.compose.drawAndroidDrawable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.core.data.response.collection.MarketProductCollectionDetailResponse
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.DefaultErrorEmpty
import cn.drabetor.zone.ui.common.widget.compose.Loading
import cn.drabetor.zone.ui.common.widget.compose.ZoneDivider
import cn.drabetor.zone.ui.page.collection.components.CollectionNumber
import cn.drabetor.zone.ui.page.collection.components.ContentBox
import cn.drabetor.zone.ui.page.collection.components.ContentBoxTitle
import cn.drabetor.zone.ui.page.collection.components.FilamentShowTable
import cn.drabetor.zone.ui.page.collection.components.FullscreenRequester
import cn.drabetor.zone.ui.page.collection.components.PhotoShowTable
import cn.drabetor.zone.ui.page.collection.components.VideoShowTable
import cn.drabetor.zone.ui.page.collection.components.rememberFullscreenRequester
import cn.drabetor.zone.ui.page.collection.market.MarketProductBottomBar
import cn.drabetor.zone.ui.page.collection.market.MarketProductTopBar
import cn.drabetor.zone.ui.page.collection.mine.blockchain.BlockNode
import cn.drabetor.zone.ui.page.collection.mine.blockchain.BlockchainInfo
import cn.drabetor.zone.ui.page.collection.mine.blockchain.ProductInfo

import com.blankj.utilcode.util.TimeUtils

import java.util.ArrayList

/**
 * Entry screen; it has no state of its own beyond what the view model's detail flow and the
 * remembered fullscreen requester provide.
 */
@Composable
fun MarketCollectionScreen(viewModel: MarketCollectionDetailViewModel) {
    // collectAsState recomposes the screen each time the flow emits a new StateData.
    val detailStateData by viewModel.detail.collectAsState()
    val fullscreenRequester = rememberFullscreenRequester()
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The Loading check and the Success and Error casts test different StateData types, so
            // at most one of the three branches renders in a composition.
            if (detailStateData is StateData.Loading) {
                Loading(modifier = Modifier.fillMaxSize())
            }
            (detailStateData as? StateData.Success)?.data?.let {
                // weight(1f) gives the scrolling content all height left over in the Column, which
                // keeps the divider and bottom bar pinned at the bottom instead of scrolling away.
                ProductContent(it, fullscreenRequester, Modifier.fillMaxWidth().weight(1f))
                ZoneDivider()
                // The bottom bar receives the product id, price text and status; its trailing
                // lambda calls viewModel.refresh.
                MarketProductBottomBar(it.id, it.priceStr, it.status) {
                    viewModel.refresh()
                }
            }
            (detailStateData as? StateData.Error)?.let {
                DefaultErrorEmpty(exception = it.exception)
            }
        }
        // Declared after the Column inside the same Box, so the top bar is drawn above the page
        // content.
        MarketProductTopBar(Modifier.fillMaxWidth()) {
            // The top bar's action only requests fullscreen when dataOrNull yields a value;
            // otherwise the tap does nothing.
            detailStateData.dataOrNull?.let {
                fullscreenRequester.request()
            }
        }
    }
}

/**
 * Builds the scrollable body for one loaded response; the selected info tab lives here as local
 * state.
 */
@Composable
private fun ProductContent(
    response: MarketProductCollectionDetailResponse,
    fullscreenRequester: FullscreenRequester,
    modifier: Modifier = Modifier
) {
    // Held with remember, so the selection lasts across recompositions but returns to Basic when
    // ProductContent leaves and re-enters composition.
    var infoType by remember { mutableStateOf(ProductInfoState.Basic) }

    Column(modifier.verticalScroll(rememberScrollState())) {
        // Only the photo and video tables are given the fullscreen requester; the 3D table gets
        // the video cover and url but no requester, and any other product type shows no media
        // while the rest of the page still renders.
        when (response.productType) {
            ProductType.SecondDimension -> {
                PhotoShowTable(
                    title = response.name,
                    imgUrl = response.url,
                    fullscreenRequester = fullscreenRequester
                )
            }
            ProductType.ThirdDimension -> {
                FilamentShowTable(
                    title = response.name,
                    videoCover = response.videoCover,
                    videoUrl = response.url
                )
            }
            ProductType.Video -> {
                VideoShowTable(
                    title = response.name,
                    coverUrl = response.videoCover,
                    videoUrl = response.url,
                    requester = fullscreenRequester
                )
            }
            else -> {}
        }
        Spacer(modifier = Modifier.height(7.dp))
        CollectionNumber(
            number = response.collectCode,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(30.dp))
        // Each tab gets its own interaction source, remembered so it is not recreated on every
        // recomposition.
        val basicInteractionSource = remember { MutableInteractionSource() }
        val detailInteractionSource = remember { MutableInteractionSource() }
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)) {
            // The two tabs sit in the same Box at its start and end edges; Tab raises the checked
            // one with zIndex so it draws over its neighbour where they overlap.
            LeftTab(
                infoType == ProductInfoState.Basic,
                ProductInfoState.Basic.title,
                Modifier
                    .align(Alignment.CenterStart)
                    .debounceClickable(interactionSource = basicInteractionSource) {
                        infoType = ProductInfoState.Basic
                    }
            )
            RightTab(
                infoType == ProductInfoState.Detail,
                ProductInfoState.Detail.title,
                Modifier
                    .align(Alignment.CenterEnd)
                    .debounceClickable(interactionSource = detailInteractionSource) {
                        infoType = ProductInfoState.Detail
                    }
            )
            // A 10dp strip with rounded top corners at the bottom of the tab row forms the top
            // edge of the info card; the next Box, rounded only at the bottom and in the same
            // colour, completes that card.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(
                        Color(0xFF2F3231),
                        RoundedCornerShape(
                            topStart = 10.dp,
                            topEnd = 10.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
            )
        }

        // The clip and animateContentSize make the card animate its height when switching between
        // BasicInfo and DetailInfo, whose content heights differ.
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        bottomEnd = 10.dp,
                        bottomStart = 10.dp
                    )
                )
                .background(Color(0xFF2F3231))
                .animateContentSize()
        ) {
            when (infoType) {
                ProductInfoState.Basic -> BasicInfo(
                    collectName = response.collectName,
                    collectTime = response.collectTime,
                    token = response.token
                )
                ProductInfoState.Detail -> DetailInfo(response)
            }
        }

        // The creator, issuer and date rows and the notice box only exist while the Basic tab is
        // selected, and they animate in and out when the tab changes.
        AnimatedVisibility(visible = infoType == ProductInfoState.Basic) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // Each pair is a label and a value; the issue time is treated as epoch
                // milliseconds and formatted as yyyy-MM-dd.
                listOf(
                    "创作者" to response.createName,
                    "发行方" to response.issueName,
                    "发行日期" to TimeUtils.millis2String(response.issueTime, "yyyy-MM-dd")
                ).forEach {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 5.dp)
                    ) {
                        Text(
                            text = it.first,
                            fontSize = 14.sp,
                            color = Color.White.copy(alpha = 0.6f)
                        )
                        // The weighted spacer takes the free width, pushing the value text to the
                        // right edge opposite its label.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = it.second,
                            fontSize = 14.sp,
                            color = Color.White
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                // The copyright notice is placed below the info rows.
                ContentBox {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(15.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        ContentBoxTitle("温馨提示")
                        Spacer(modifier = Modifier.height(15.dp))
                        Text(
                            text = "本数字藏品版权由发行方或原作创作者拥有，除另行取得版权的拥有者书面同意外，用户不得将数字藏品用于任何商业用途，请远离炒作，防范欺诈风险。",
                            color = Color.White.copy(0.6f),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Same as RightTab apart from the background drawable shown when checked.
 */
@Composable
private fun LeftTab(
    checked: Boolean,
    title: String,
    modifier: Modifier = Modifier
) {
    Tab(
        checked = checked,
        backgroundDrawableId = R.drawable.collection_market_info_tab_left_bg,
        title = title,
        modifier = modifier
    )
}

@Composable
private fun RightTab(
    checked: Boolean,
    title: String,
    modifier: Modifier = Modifier
) {
    Tab(
        checked = checked,
        backgroundDrawableId = R.drawable.collection_market_info_tab_right_bg,
        title = title,
        modifier = modifier
    )
}

/**
 * Draws one tab. The unchecked tab slides down and shrinks its title, while the checked tab stays
 * in place at full size and on top.
 */
@Composable
private fun Tab(
    checked: Boolean,
    backgroundDrawableId: Int,
    title: String,
    modifier: Modifier = Modifier
) {
    // density converts dp to pixels, because graphicsLayer translation is in pixels.
    val density = LocalDensity.current.density
    // Offset for an unchecked tab: 10dp in pixels, e.g. 30px at density 3; a checked tab gets 0.
    val transition = if (checked) 0f else 10.dp.value * density
    // An unchecked title is drawn at 87.5% of its size.
    val unCheckedScale = 0.875f

    val titleScaleAnimation by animateFloatAsState(
        targetValue = if (checked) 1f else unCheckedScale
    )

    // Animates between 0 and the pixel offset, so selecting a tab slides it up rather than
    // jumping.
    val titleTranslateAnimation by animateFloatAsState(
        targetValue = if (checked) 0f else transition
    )

    // Height 52dp with aspect ratio 193/52 and height constraints applied first gives a 193dp by
    // 52dp tab.
    Box(
        modifier
            .clipToBounds()
            .height(52.dp)
            .aspectRatio(193f / 52f, matchHeightConstraintsFirst = true)
            .zIndex(if (checked) 1f else 0f)
            .graphicsLayer {
                // The whole tab, including its background, moves down by the animated offset.
                translationY = titleTranslateAnimation
            },
        contentAlignment = Alignment.Center
    ) {
        // A checked tab shows the given drawable as its background; an unchecked one shows a plain
        // dark box with rounded top corners.
        if (checked) {
            Image(
                painter = painterResource(id = backgroundDrawableId),
                contentDescription = null
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Color(0xFF111412),
                        RoundedCornerShape(
                            topEnd = 20.dp,
                            topStart = 20.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
            )
        }
        Text(
            text = title,
            modifier = Modifier
                .graphicsLayer {
                    // Shifting the title up by the same amount the box moved down cancels the
                    // box's offset, so the title keeps its vertical place while only the
                    // background slides.
                    translationY = -titleTranslateAnimation
                    // Scale and translation come from the same checked flag, so the shrink and the
                    // slide run together.
                    scaleX = titleScaleAnimation
                    scaleY = titleScaleAnimation
                },
            color = Color.White,
            fontSize = 16.sp
        )
    }
}

/**
 * Stacks three labelled values for the holder: name, collect time and token.
 */
@Composable
private fun BasicInfo(
    collectName: String,
    collectTime: Long,
    token: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "收藏者",
            fontSize = 12.sp,
            color = Color.White.copy(alpha = 0.4f)
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = collectName,
            fontSize = 14.sp,
            color = Color.White
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "收藏时间",
            fontSize = 12.sp,
            color = Color.White.copy(alpha = 0.4f)
        )
        Spacer(modifier = Modifier.height(5.dp))
        // collectTime is read as epoch milliseconds and shown to the second as yyyy-MM-dd
        // HH:mm:ss.
        Text(
            text = TimeUtils.millis2String(collectTime, "yyyy-MM-dd HH:mm:ss"),
            fontSize = 14.sp,
            color = Color.White
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "藏品令牌",
            fontSize = 12.sp,
            color = Color.White.copy(alpha = 0.4f)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The token is shown at 10sp on a full-width horizontal gradient chip, set apart from the
        // other values.
        Text(
            text = token,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xFFDAFA7E),
                            Color(0xFFFFFFF2)
                        )
                    ),
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = Color.Black,
            fontSize = 10.sp
        )
    }
}

/**
 * Blockchain verification view: a drawable background, a title, the product facts, then one chain
 * node per transmit record.
 */
@Composable
private fun DetailInfo(
    response: MarketProductCollectionDetailResponse
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawAndroidDrawable(R.drawable.collection_market_info_blockchain_bg)
            .padding(bottom = 30.dp)
    ) {
        Text(
            text = "藏品区块链查证信息",
            modifier = Modifier
                .padding(vertical = 38.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 18.sp
        )
        // The collector name shown here is the same collectName used by BasicInfo.
        ProductInfo(
            name = response.name,
            creator = response.createName,
            issuer = response.issueName,
            collector = response.collectName,
            introduce = response.introduce
        )
        // Transmits are copied in list order, so the chain shows them in the order the response
        // lists them; an empty list yields an empty chain.
        val blockNodes = ArrayList<BlockNode>()
        response.transmits.forEach {
            // The node label is the record's sourceStr with a fixed suffix appended, and every
            // node carries the collection's single token rather than a value from the record.
            blockNodes.add(
                BlockNode(
                    it.nickname,
                    "${it.sourceStr}时间",
                    it.collectTime,
                    response.token
                )
            )
        }
        BlockchainInfo(blockchain = blockNodes)
    }
}
