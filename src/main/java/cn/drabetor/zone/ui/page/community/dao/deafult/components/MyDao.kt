/*
 * Renders the "my DAO" block of the community page from the view model's pinned DAO list and the
 * login state. MyDao chooses a branch: an empty placeholder with a create link, or a header plus a
 * two-column grid of cards. VerticalGrid sizes every child to the same column width and wraps them
 * into rows. CardLayout gives each card a background image, a height derived from a fixed aspect
 * ratio and a debounced click. The create card always fills the first grid slot, and the pinned
 * DAO cards follow it in list order.
 */
package cn.drabetor.zone.ui.page.community.dao.deafult.components

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.dataOrNull
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.community.DaoResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.ext.addGifSupport
import cn.drabetor.zone.ui.ext.produceUpdateState
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.community.dao.CommunityDaoViewModel
import cn.drabetor.zone.ui.page.community.dao.create.CreateDaoActivity
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.community.dao.list.mine.DaoMineListActivity
import coil.Coil
import coil.compose.AsyncImage
import kotlin.math.sign

/**
 * Card backgrounds are chosen by grid position modulo this list's size. The create card takes the
 * first entry. Pinned item n is shown at position n+1, so the first pinned card gets the second
 * background and the fourth wraps back to the first.
 */
private val cardBgResList = listOf(
    R.drawable.community_my_dao_cyan_bg,
    R.drawable.community_my_dao_blue_bg,
    R.drawable.community_my_dao_purple_bg,
    R.drawable.community_my_dao_yellow_bg,
)

/**
 * Each card's height is its width divided by this value, so a 160 px wide card is about 64 px
 * tall.
 */
private val cardSizeRatio = 2.514706f // width / height

/**
 * 我的DAO
 */
@Composable
fun MyDao(daoVM: CommunityDaoViewModel) {
    // 是否登录
    val isLogin by LoginManager.isLogin().collectAsState()

    // 置顶DAO列表
    val daoPinned = produceUpdateState(daoVM.daoPinned, true)
        .value
        .dataOrNull
    // Either condition shows the placeholder, so a logged-out user never sees pinned data that is
    // still held. The early return skips the header and the grid.
    if (!isLogin || daoPinned.isNullOrEmpty()) {
        MyDaoEmpty() // 空页面
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
    ) {
        MyDaoHeader()
        Spacer(modifier = Modifier.height(20.dp))

        // The grid always receives at least the create card, which VerticalGrid needs because it
        // reads its first child's height.
        VerticalGrid(
            columns = 2,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // 第一个肯定是创建DAO卡
            CreateDaoCard()

            // The offset of one accounts for the create card in slot 0, so background selection
            // continues from the second entry.
            daoPinned.forEachIndexed { index, it ->
                MyDaoCard(index + 1, it)
            }
        }
    }
}

// 空数据
@Composable
private fun MyDaoEmpty() {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.common_empty_default_img),
            contentDescription = null,
            modifier = Modifier.size(81.dp, 83.dp)
        )
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "您尚未加入DAO",
                color = Color.White.copy(0.5f),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // An alpha just below 1 makes the text render into its own layer. This lets the
            // SrcAtop rectangle below blend only with the glyph pixels rather than the screen
            // behind them.
            Text(
                text = "去创建",
                modifier = Modifier
                    .graphicsLayer(alpha = 0.99f)
                    // 渐变文字
                    .drawWithCache {
                        // The brush is built inside drawWithCache, so it is rebuilt only when the
                        // cache is invalidated, not on every draw.
                        val brush = Brush.horizontalGradient(
                            listOf(Color(0xFFBAFFEA), Color.White)
                        )
                        onDrawWithContent {
                            drawContent()
                            // SrcAtop keeps the destination alpha, so the gradient appears only
                            // where the text was drawn, tinting it from mint to white.
                            drawRect(brush, blendMode = BlendMode.SrcAtop)
                        }
                    }
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        jumpToCreateDao(context)
                    },
                fontSize = 14.sp
            )
        }
    }
}

// 标题
@Composable
private fun MyDaoHeader() {
    val context = LocalContext.current
    // The text and the arrow icon share this one lambda, so tapping either opens the mine list.
    val jumpToMore = { DaoMineListActivity.start(context) }
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "我的DAO", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "查看更多",
            modifier = Modifier.debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
                onClick = jumpToMore
            ),
            color = Color.White.copy(0.5f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.width(2.dp))
        Image(
            painter = painterResource(R.drawable.common_more_ic),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .debounceClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = jumpToMore
                )
        )
    }
}

// 竖向的网格
@Composable
private fun VerticalGrid(
    columns: Int,
    modifier: Modifier = Modifier,
    spacing: Dp = 10.dp,
    content: @Composable () -> Unit,
) {
    Layout(
        content,
        modifier = modifier
    ) { measurables, constraints ->
        val spacingPx = spacing.roundToPx()
        // Only one spacing gap is subtracted. With two columns, a maxWidth of 700 px and 30 px
        // spacing, each item is 335 px wide, and 335 + 30 + 335 fills the width exactly.
        val itemMaxWidth = (constraints.maxWidth - spacingPx) / columns
        // Setting minWidth equal to maxWidth forces every child to exactly the column width, while
        // the parent's height limits pass through unchanged.
        val looseConstraints = constraints.copy(
            minWidth = itemMaxWidth,
            maxWidth = itemMaxWidth,
        )
        // All children are measured before layout, because the row count and total height depend
        // on them.
        val placeables = measurables.map { it.measure(looseConstraints) }
        var xPosition = 0
        var yPosition = 0
        // This is ceiling division. Five items in two columns give 2 + sign(1) = 3 rows, while
        // four give 2 + 0 = 2 rows.
        val rowCount = placeables.size / columns + (placeables.size % columns).sign
        // The total height assumes every child is as tall as the first one, with one gap between
        // each pair of rows.
        layout(
            width = constraints.maxWidth,
            height = placeables.first().height * rowCount + spacingPx * (rowCount - 1)
        ) {
            // Placement runs left to right and wraps when the next item would pass maxWidth. In
            // the 700 px example, a third item would end at 1035 px, so it resets to x = 0 and
            // drops one item height plus one gap.
            placeables.forEach { placeable ->
                // 放不下则换行
                if (xPosition + placeable.width > constraints.maxWidth) {
                    xPosition = 0
                    yPosition += placeable.height + spacingPx
                }
                placeable.placeRelative(xPosition, yPosition)
                // The advance includes the gap, so the next item's wrap check measures from after
                // the spacing.
                xPosition += placeable.width + spacingPx
            }
        }
    }
}

// 跳转去创建DAO
private fun jumpToCreateDao(context: Context) {
    CreateDaoActivity.start(context)
}


// 卡片布局
@Composable
private fun CardLayout(
    @DrawableRes bgRes: Int,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The width fills the grid cell and the aspect ratio derives the height, so every card in a
    // column has the same size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(cardSizeRatio)
            .debounceClickable(
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The background is stretched to the full card, and content() is drawn after it so it sits
        // centred on top.
        Image(
            painter = painterResource(bgRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        content()
    }
}

// 去创建DAO卡片
@Composable
private fun CreateDaoCard() {
    val context = LocalContext.current
    // This is the same mint used at the start of the empty-state gradient, tinting both the icon
    // and the label.
    val color = Color(0xFFBAFFEA)
    CardLayout(
        bgRes = cardBgResList.first(),
        onClick = { jumpToCreateDao(context) }
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.common_add_black_small_ic),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                colorFilter = ColorFilter.tint(color)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(text = "去创建你的DAO", color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// 我的DAO卡片
@Composable
private fun MyDaoCard(index: Int, dao: DaoResponse) {
    val context = LocalContext.current
    // The card is always clickable and opens the detail screen using the DAO's validId.
    CardLayout(
        bgRes = cardBgResList[index % cardBgResList.size],
        onClick = {
            DaoDetailActivity.start(context, dao.validId)
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 15.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The loader is not remembered, so Coil's shared loader is wrapped with GIF support on
            // every composition of this card. Animated logos can then play.
            val imageLoader = Coil.imageLoader(context).addGifSupport()
            // Crop fills the 40 dp square, cutting off edges rather than letterboxing logos that
            // are not square.
            AsyncImage(
                model = dao.daoLogo.toImageRequest(),
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.size(40.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(5.dp))
            Column(
                verticalArrangement = Arrangement.Center
            ) {
                // Name and intro are each limited to one line with an ellipsis, so long text
                // cannot grow the row past the card's fixed height.
                Text(
                    text = dao.daoName, color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = dao.daoIntro, color = Color.White.copy(0.5f),
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
