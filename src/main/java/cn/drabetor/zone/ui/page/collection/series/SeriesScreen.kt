/*
 * Renders one series screen in Jetpack Compose: a two-column grid whose first full-width cell is a
 * header for the series and whose following cells are one card per item, with a back button drawn
 * on top. SeriesScreen collects the view model's series state and lets StateContainer decide what
 * to show. It passes fields of the loaded series down to SeriesInfoHeader and SeriesItem as plain
 * values. The header stacks an image, a dark gradient and a text column, with SeriesDesc keeping
 * its own expand state and PairText laying out the two statistics. Tapping a card starts an
 * activity for that item's id.
 */
package cn.drabetor.zone.ui.page.collection.series

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.compose.ExpandableMaxLines
import cn.drabetor.common.core.compose.ExpandableText
import cn.drabetor.common.core.compose.safeAspectRatio
import cn.drabetor.zone.core.data.response.collection.ProductType
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBarBox
import cn.drabetor.zone.ui.ext.toImageRequest

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

@Composable
fun SeriesScreen(viewModel: SeriesViewModel) {
    // Recomposes whenever the view model's series flow emits; the value is the whole load state
    // handed to StateContainer, not the series itself.
    val seriesState by viewModel.series.collectAsState()
    // Captured once so the click lambdas below can start activities and finish the host; it is the
    // composition's context, which need not be an Activity.
    val context = LocalContext.current

    // Children of this Box draw in declaration order, so the top bar declared after StateContainer
    // sits over the scrolling grid instead of pushing it down.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Retry reloads through refreshSeries; the content lambda receives the loaded series, and
        // every grid cell below reads its fields from it.
        StateContainer(
            data = seriesState,
            modifier = Modifier.fillMaxSize(),
            retry = { viewModel.refreshSeries() },
        ) { series ->
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
            ) {
                // The header spans both columns, so it fills a row alone and the first series item
                // starts in the left column of the next row. That is why an item's index parity
                // matches its column: indexes 0 and 2 get 15dp start padding on the left, and 1
                // and 3 get 15dp end padding on the right, keeping cards off the screen edges.
                item(
                    span = { GridItemSpan(2) }
                ) {
                    // Width and height travel together as an IntSize so the header can size the
                    // image area from its proportions; the 40dp bottom padding separates the
                    // header from the first row of cards.
                    SeriesInfoHeader(
                        imgUrl = series.img,
                        imgSize = IntSize(series.imgWidth, series.imgHeight),
                        title = series.name,
                        author = series.userName,
                        desc = series.description,
                        itemSize = series.nftNum,
                        chainType = series.chainType,
                        modifier = Modifier.padding(bottom = 40.dp)
                    )
                }
                // Goods (nftJumpType 2) show price and limit and open the product detail screen;
                // any other item opens the basic info screen.
                itemsIndexed(series.nftInfos) { index, nft ->
                    SeriesItem(
                        isGoods = nft.isGoods,
                        imgUrl = nft.imgUrl,
                        title = nft.name,
                        limit = nft.publishNum,
                        nickname = nft.userName,
                        price = "\uffe5%.2f".format(nft.price),
                        productType = nft.productType,
                        isOwned = nft.isCollect == 1,
                        modifier = if (index % 2 == 0) Modifier.padding(start = 15.dp) else Modifier.padding(end = 15.dp),
                        onClick = {
                            if (nft.isGoods) ProductDetailActivity.start(context, nft.id)
                            else ProductBasicInfoActivity.start(context, nft.id)
                        }
                    )
                }
                // A single trailing cell whose height comes from the navigation bar inset, placed
                // after the last card.
                item { Box(Modifier.navigationBarsPadding()) }
            }
        }
        // systemBarsPadding keeps the bar below the status bar; because it is drawn over the grid,
        // the header image scrolls underneath it.
        TopBarBox(
            modifier = Modifier.systemBarsPadding()
        ) {
            // Finishing works only when the context is an Activity; with any other context the as?
            // cast yields null and the tap does nothing.
            Image(
                painter = painterResource(id = R.drawable.common_back_ic),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 15.dp)
                    .size(24.dp)
                    .background(Color(0x99070C15))
                    .debounceClickable {
                        (context as? Activity)?.finish()
                    }
            )
        }
    }
}

/**
 * Layers two children in one Box: an image area with a gradient at its foot, and a text column
 * that starts with a spacer of the same proportions, so the text begins over the lower part of the
 * image. The modifier is applied to the outer Box only.
 */
@Composable
private fun SeriesInfoHeader(
    imgUrl: String,
    imgSize: IntSize,
    title: String,
    author: String,
    desc: String,
    itemSize: Int,
    chainType: String,
    modifier: Modifier,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // BottomCenter pins the 140dp gradient box to the image's bottom edge, darkening the area
        // the title text is drawn over.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .safeAspectRatio(imgSize.width, imgSize.height),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The image fills the proportioned box, so its height follows imgSize rather than the
            // loaded bitmap's size.
            AsyncImage(
                model = imgUrl.toImageRequest(),
                contentDescription = null,
                imageLoader = ImageLoader.Builder(LocalContext.current)
                    .components {
                        // API 28 and above decodes animated images through ImageDecoderDecoder;
                        // older versions fall back to GifDecoder. A new ImageLoader is built on
                        // every recomposition of this header, so it is not shared with other
                        // images.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build(),
                modifier = Modifier.fillMaxSize()
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color(0x1D201E), Color(0xFF010101))
                        )
                    )
            )
        }
        // 用与大图同比例的 Spacer 占位，使下方文字从大图底部开始叠放
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
            // Unlike the image box, this Spacer is measured inside the Column's 15dp side padding:
            // on a 360dp-wide screen it gets 330dp of width against the image's 360dp, with the
            // same ratio.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .safeAspectRatio(imgSize.width, imgSize.height))
            Text(
                text = title,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(7.dp))
            // The author is prefixed with a fixed BY label, so an empty userName still shows the
            // label.
            Text(
                text = "BY $author",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(12.dp))
            // When the description expands, everything below it in the header moves down, and so
            // do the grid rows after the header.
            SeriesDesc(desc = desc)
            Spacer(modifier = Modifier.height(20.dp))
            // The strip's height is tied to its width by a fixed ratio, and the two PairText cells
            // split that width equally around a hairline divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(5.4761906f)
                    .background(MaterialTheme.colors.surface),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The count is shown as its decimal string, so zero or a negative nftNum is
                // displayed as it is.
                PairText(title = itemSize.toString(), value = "作品数量")
                // This divider is 40% of the strip's height and has no weight, so it takes only
                // its own width between the two weighted cells.
                Box(
                    modifier = Modifier
                        .width(Dp.Hairline)
                        .fillMaxHeight(0.4f)
                        .background(Color.White.copy(alpha = 0.2f))
                )
                PairText(title = chainType, value = "链类型")
            }
        }
    }
}

/**
 * As a RowScope extension it can use weight(1f), so it can only be called inside a Row, and each
 * call claims an equal share of the Row's width. The first argument is the large bold line; the
 * second is the dimmer caption beneath it.
 */
@Composable
private fun RowScope.PairText(title: String, value: String) {
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = value,
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp
        )
    }
}

/**
 * Keeps the expand flag itself: it starts collapsed, and because it uses remember rather than
 * saved state, it returns to collapsed when the header leaves composition, such as after scrolling
 * out of the lazy grid or on a configuration change.
 */
@Composable
private fun SeriesDesc(
    desc: String,
    modifier: Modifier = Modifier,
) {
    val isExpand = remember { mutableStateOf(false) }
    // ExpandableText receives the flag and a five-line limit; the toggle content is the only place
    // that changes the flag.
    ExpandableText(
        expanded = isExpand.value,
        text = AnnotatedString(desc),
        modifier = modifier,
        maxLines = ExpandableMaxLines(5),
        style = TextStyle(
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 14.sp
        ),
        toggleContent = {
            Text(
                text = if (isExpand.value) "折叠" else "展开",
                modifier = Modifier.debounceClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // Flipping the shared state recomposes both ExpandableText's expanded argument
                    // and this label's text.
                    isExpand.value = !isExpand.value
                },
                color = Color.White,
                fontSize = 14.sp
            )
        },
    )
}

/**
 * Draws one card: a square image with an optional ownership badge, a one-line title, a type line
 * and a price and author row. isGoods decides both whether the limit is appended to the type line
 * and whether the price is shown; the price arrives already formatted.
 */
@Composable
internal fun SeriesItem(
    isGoods: Boolean,
    imgUrl: String,
    title: String,
    limit: Int,
    nickname: String,
    price: String,
    productType: ProductType,
    isOwned: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Order matters here: background and the click target come before the padding, so the gradient
    // and the tappable area also cover the 12dp inner margin. The caller's modifier, the
    // column-edge padding, stays outside both.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                colors = listOf(Color(0xFF010101), Color(0xFF262829))
            ))
            .debounceClickable(onClick = onClick)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 6.dp)
    ) {
        // aspectRatio(1f) makes the image area a square as wide as the card, whatever the image's
        // own size.
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
            ProductAsyncImage(
                imgUrl = imgUrl,
                modifier = Modifier.fillMaxSize(),
            )
            if (isOwned) {
                // The first padding offsets the badge 5dp from the image's top-right corner,
                // outside its background; the second pads the text inside it.
                Text(
                    text = "已拥有",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 5.dp, end = 5.dp)
                        .background(Color(0x80010101))
                        .padding(horizontal = 5.dp, vertical = 3.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Default
                )
            }
        }
        // This is a height spacer inside a Column, so it adds a vertical gap between the image and
        // the title.
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = title, modifier = Modifier
                .fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow =  TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Also a height spacer, so the title and the type line are separated by a small gap.
        Spacer(modifier = Modifier.height(5.dp))
        // The whole if expression is the right operand of +. For goods with publishNum 500, the
        // line is simpleName followed by the separator, the limit label and 500; for other items
        // it is simpleName alone.
        Text(
            text = productType.simpleName + if (isGoods) " · 限量发行 $limit" else "",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp,
            maxLines = 1,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Only goods show the price; it is measured before the weighted nickname, so it keeps
            // its full width.
            if (isGoods) Text(
                text = price,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            // The nickname takes whatever width the price leaves and aligns to the end, so it sits
            // at the right edge. When there is no price it spans the full row, and a long name
            // ellipsizes instead of pushing the price out.
            Text(
                text = nickname,
                modifier = Modifier.weight(1f),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                textAlign = TextAlign.End,
                overflow =  TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
