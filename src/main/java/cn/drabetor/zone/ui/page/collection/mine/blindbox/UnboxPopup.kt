/*
 * Shows the result of opening blind boxes as a full-screen Compose popup. The companion show
 * builds it through XPopup, and onCreate then sets the Compose content, whose confirm button
 * dismisses the popup; onDismiss hands control back to the caller's listener. Content fades in a
 * title and a count line, then picks a card layout by item count: a row for 1 to 3, a two-column
 * grid for 4, a four-column grid for 5 to 8, and a two-row horizontally scrolling grid for
 * anything else. The first eight cards start their entry animation 300 ms apart, and a click on
 * any card opens the product info page for its nftId.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.thirdparty.popup.BaseComposeFullScreenPopup
import cn.drabetor.zone.core.data.response.collection.BlindBoxUnboxingResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.mine.blindbox.components.CollectionCard
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * UnboxPopup.kt
 *
 * 描述:盲盒开箱结果弹出框
 */
class UnboxPopup private constructor(
    context: Context,
    private val info: BlindBoxUnboxingResponse,
    private val onDismissListener: () -> Unit
) :
    BaseComposeFullScreenPopup(context) {
    /**
     * The Compose tree is set on the base class's composeView once the popup is created, and
     * ZoneTheme wraps it. The confirm button's click is bound to dismiss here, so Content itself
     * never closes the popup.
     */
    override fun onCreate() {
        super.onCreate()
        composeView.setContent {
            ZoneTheme {
                Content(onClick = { dismiss() })
            }
        }
    }

    /**
     * The listener is called after the base class has finished its own dismiss handling.
     */
    override fun onDismiss() {
        super.onDismiss()
        onDismissListener.invoke()
    }

    @Composable
    internal fun Content(onClick: () -> Unit) {
        // One Animatable drives the alpha of the title, the count line and the swipe hint, so all
        // three fade together. remember keeps it across recompositions, so each frame's read of
        // value continues the same fade.
        val animatable = remember { Animatable(0f) }

        // Keyed on Unit, the effect runs once each time Content enters composition, so a
        // recomposition does not restart the fade from 0 to 1.
        LaunchedEffect(Unit) {
            animatable.animateTo(1f)
        }
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(id = R.drawable.collection_unbox_blind_box_title_img),
                contentDescription = null,
                modifier = Modifier
                    .height(22.dp)
                    .alpha(animatable.value)
            )
            Text(
                text = buildAnnotatedString {
                    append("恭喜您成功开启")
                    // Only the opened count takes the theme's primary colour, and the spaces
                    // around it sit inside the coloured span.
                    withStyle(style = SpanStyle(color = MaterialTheme.colors.primary)) {
                        append(" ${info.openNum} ")
                    }
                    append("个盲盒，获得以下藏品")
                },
                modifier = Modifier
                    .padding(top = 15.dp, bottom = 40.dp)
                    .alpha(animatable.value),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The layout is chosen from the list size. For example, 6 items go to Item5To8,
                // which lays them out as a row of 4 and a row of 2. An empty list matches no range
                // and falls to the else branch.
                when (info.infoVos.size) {
                    in 1..3 -> {
                        Item1To3(info.infoVos)
                    }
                    4 -> {
                        Item4(info.infoVos)
                    }
                    in 5..8 -> {
                        Item5To8(info.infoVos)
                    }
                    else -> {
                        Items(info.infoVos)
                    }
                }
            }
            // The hint only shows for more than eight items, which is when Items is used and
            // scrolling is needed. An empty list reaches Items but gets no hint.
            if (info.infoVos.size > 8) {
                Text(
                    text = "右滑可以查看全部藏品",
                    modifier = Modifier.alpha(animatable.value),
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 14.sp
                )
            }
            Spacer(modifier = Modifier.height(80.dp))
            // The button's onClick is the dismiss callback passed in from onCreate.
            ZoneCutButton(modifier = Modifier.size(133.dp, 38.dp), onClick = onClick) {
                Text(text = "确定")
            }
        }
    }

    /**
     * Lays out up to three 75 dp cards in one row with 10 dp gaps. The delays are index times 300
     * ms, so three cards start at 0, 300 and 600 ms.
     */
    @Composable
    private fun Item1To3(list: List<BlindBoxUnboxingResponse.Item>) {
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            list.forEachIndexed { index, item ->
                CollectionCard(
                    imgUrl = item.displayImg,
                    animationEnabled = true,
                    animationDelay = index * 300L,
                    modifier = Modifier
                        .size(75.dp)
                        .debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
                            // The card opens the info activity with the popup's context and the
                            // item's nftId, and the popup stays open.
                            ProductBasicInfoActivity.start(context, item.nftId)
                        })
            }
        }
    }

    /**
     * The fixed 200 by 205 dp box fits exactly two 75 dp columns: 2×75 + 10 gap + 2×20 padding =
     * 200 wide, and 2×75 + 15 + 40 = 205 tall. Scrolling is off because all four cards are always
     * visible. The delays run 0 to 900 ms.
     */
    @Composable
    private fun Item4(list: List<BlindBoxUnboxingResponse.Item>) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.size(200.dp, 205.dp),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            userScrollEnabled = false
        ) {
            itemsIndexed(list) { index, item ->
                CollectionCard(
                    imgUrl = item.displayImg,
                    animationEnabled = true,
                    animationDelay = index * 300L,
                    modifier = Modifier
                        .size(75.dp)
                        .debounceClickable {
                            ProductBasicInfoActivity.start(context, item.nftId)
                        })
            }
        }
    }

    /**
     * Shows 5 to 8 cards as up to two rows of four, with the columns centred and scrolling off.
     * The last possible card, index 7, starts at 2100 ms.
     */
    @Composable
    fun Item5To8(list: List<BlindBoxUnboxingResponse.Item>) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            userScrollEnabled = false
        ) {
            itemsIndexed(list) { index, item ->
                CollectionCard(
                    imgUrl = item.displayImg,
                    animationEnabled = true,
                    animationDelay = index * 300L,
                    modifier = Modifier
                        .size(75.dp)
                        .debounceClickable {
                            ProductBasicInfoActivity.start(context, item.nftId)
                        })
            }
        }
    }

    @Composable
    fun Items(list: List<BlindBoxUnboxingResponse.Item>) {
        val configuration = LocalConfiguration.current
        // Subtracts 40 dp of side padding and three 10 dp gaps, then splits the rest into four
        // columns. For example, a 360 dp screen gives (360 − 70) / 4 = 72.5 dp per card, so four
        // columns fill the visible width.
        val itemWidth = (configuration.screenWidthDp.dp - 70.dp) / 4

        // The grid reads this flag to block user scrolling while it is true, and each of the first
        // eight cards reads it to decide whether to animate.
        val animation = remember { mutableStateOf(true) }
        LaunchedEffect(Unit) {
            launch {
                // The wait, 850ms past the last staggered start, ends scroll lock and entry animation
                // together. Because of that, cards scrolled into view later appear without animating.
                delay(7 * 300L + 850)
                animation.value = false
            }
        }

        // With two fixed rows, items fill each column top to bottom. Indices 0 to 7 therefore fill
        // the first four columns, which is exactly what itemWidth makes visible before any swipe.
        LazyHorizontalGrid(
            rows = GridCells.Fixed(2),
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .height(205.dp),
            contentPadding = PaddingValues(vertical = 20.dp),
            reverseLayout = false,
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            userScrollEnabled = !animation.value
        ) {
            itemsIndexed(list) { index, item ->
                CollectionCard(
                    imgUrl = item.displayImg,
                    animationDelay = if (index <= 7) index * 300L else 0,
                    animationEnabled = index <= 7 && animation.value,
                    modifier = Modifier
                        .width(itemWidth)
                        .debounceClickable {
                            ProductBasicInfoActivity.start(context, item.nftId)
                        })
            }
        }
    }

    companion object {
        /**
         * 开启弹窗
         */
        fun show(
            context: Context,
            info: BlindBoxUnboxingResponse,
            onDismissListener: () -> Unit
        ) {
            // The popup is built in XPopup view mode with its own popup animation turned off, so
            // only the Compose fades and card animations play, over a mostly opaque black
            // backdrop. Because the constructor is private, this is the only way to create the
            // popup.
            XPopup.Builder(context)
                .isViewMode(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .shadowBgColor(ColorUtils.string2Int("#CC000000"))
                .asCustom(
                    UnboxPopup(
                        context,
                        info,
                        onDismissListener = onDismissListener
                    )
                ).show()
        }
    }
}
