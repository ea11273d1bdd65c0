/*
 * Compose building blocks for product detail pages: titled sections, key/value rows, expandable
 * descriptions, a blind-box content list and a bottom purchase bar. Most sections go through
 * TitleContainer, which draws a bold title and provides the value text style to the content below
 * it. All rows share the margin from horizontalPadding. The public ProductBottomBar overloads for
 * ProductResponse and BlindBoxResponse turn sale and priority times into inclusive LongRanges and
 * pass them to a private overload, which re-reads the clock every second to choose the status text
 * and button. Their click handler checks login, real-name verification and the current time before
 * it calls checkout.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.ExpandableMaxLines
import cn.drabetor.common.core.compose.ExpandableText
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.compose.safeAspectRatio
import cn.drabetor.common.core.ext.tomorrowTimeMillis
import cn.drabetor.zone.core.LoginManager
import cn.drabetor.zone.core.data.response.collection.BlindBoxResponse
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.data.response.collection.ProductStatus
import cn.drabetor.zone.core.data.response.collection.calculateTimeDifferenceStr
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.core.utils.Repeater
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.surfaceBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.LargeTextZoneButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.collection.info.ProductBasicInfoActivity
import cn.drabetor.zone.ui.page.collection.series.SeriesActivity
import cn.drabetor.zone.ui.page.login.LoginActivity
import cn.drabetor.zone.ui.page.mine.account.realname.RealNameActivity
import coil.compose.AsyncImage
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import androidx.compose.ui.unit.IntSize
import kotlin.time.Duration.Companion.seconds

/**
 * Text styles of the product pages: titles, values and keys of the key/value rows.
 */
object ProductComponents {
    val titleTextStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    /**
     * White at 70% alpha. TitleContainer provides it as the default style, so plain Text inside a
     * section uses it unless a call overrides the colour or style.
     */
    val valueTextStyle = TextStyle(color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
    val keyTextStyle = TextStyle(color = Color.White, fontSize = 14.sp)
}

/**
 * 描述展开/折叠文字切换标签
 */
@Composable
private fun ToggleLabel(expanded: Boolean, onToggle: () -> Unit) {
    // The label shows "折叠" (collapse) while expanded and "展开" (expand) while collapsed. The
    // remembered interaction source keeps one instance across recompositions.
    Text(
        text = if (expanded) "折叠" else "展开",
        modifier = Modifier.debounceClickable(interactionSource = remember { MutableInteractionSource() }) {
            onToggle()
        }
    )
}

@Composable
private fun Modifier.horizontalPadding() =
    padding(horizontal = dimensionResource(R.dimen.activity_horizontal_margin))

/**
 * Declared on ColumnScope so the title, the gap and the content become separate children of the
 * caller's Column. The content lambda is also a ColumnScope, so its children stack under the
 * title.
 */
@Composable
fun ColumnScope.TitleContainer(title: String, content: @Composable ColumnScope.() -> Unit) {
    Text(
        text = title, modifier = Modifier
            .horizontalPadding()
            .fillMaxWidth(), style = ProductComponents.titleTextStyle
    )
    Spacer(Modifier.height(15.dp))
    // Any Text in content that sets no style of its own gets the dimmed value style.
    ProvideTextStyle(ProductComponents.valueTextStyle) {
        content()
    }
}

/**
 * The image fills the padded width, and its height follows the ratio passed to safeAspectRatio
 * from imgSize's width and height. No content description is given, so accessibility services get
 * no label for the image.
 */
@Composable
fun ColumnScope.PhotoContainer(title: String, imgUrl: String, imgSize: IntSize) = TitleContainer(title = title) {
    AsyncImage(
        model = imgUrl.toImageRequest(),
        contentDescription = null,
        modifier = Modifier
            .horizontalPadding()
            .fillMaxWidth()
            .safeAspectRatio(imgSize.width, imgSize.height)
    )
}

@Composable
fun ColumnScope.TextContainer(title: String, text: String) {
    TitleContainer(title = title) {
        // The text is padded but not given fillMaxWidth, so it takes only the width it needs.
        Text(text, modifier = Modifier.horizontalPadding())
    }
}

/**
 * Modifier order matters here. The vertical padding comes before height(0.5.dp) and background, so
 * only the 0.5dp strip is coloured, and 20dp of empty space sits above and below it (40.5dp in
 * total).
 */
@Composable
fun ProductDivider() {
    Box(
        modifier = Modifier
            .horizontalPadding()
            .fillMaxWidth()
            .padding(vertical = 20.dp)
            .height(0.5.dp)
            .background(Color.White.copy(alpha = 0.2f))
    )
}

@Composable
fun CollectionNumberCut(number: String, modifier: Modifier = Modifier) =
    ZoneCutButton(modifier.height(22.dp).padding(horizontal = 4.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.collection_mine_number_ic),
                contentDescription = null,
            )
            Text(text = number, fontSize = 10.sp)
        }
    }

@Composable
fun ColumnScope.ProductBasicDesc(name: String, desc: String) {
    // The state is remembered per call site and starts collapsed. Each toggle flips it, and
    // ExpandableText redraws with the new value.
    var expanded by remember { mutableStateOf(false) }
    TitleContainer(title = name) {
        ExpandableText(
            expanded = expanded,
            text = AnnotatedString(desc),
            maxLines = ExpandableMaxLines(3),
            modifier = Modifier
                .fillMaxWidth()
                .horizontalPadding(),
            toggleContent = {
                ToggleLabel(expanded) { expanded = !expanded }
            }
        )
    }
}

@Composable
fun ColumnScope.ProductDesc(
    name: String,
    desc: String,
    price: Float,
    limit: Int,
    avatars: List<String?> = emptyList(),
    onClick: () -> Unit = {}
) {
    // This has the same expand state as ProductBasicDesc, with an optional purchase-record row and
    // a price/limit row below the description.
    var expanded by remember { mutableStateOf(false) }
    TitleContainer(title = name) {
        ExpandableText(
            expanded = expanded,
            text = AnnotatedString(desc),
            maxLines = ExpandableMaxLines(3),
            modifier = Modifier
                .fillMaxWidth()
                .horizontalPadding(),
            toggleContent = {
                ToggleLabel(expanded) { expanded = !expanded }
            }
        )
        // The purchase-record row appears only when there is at least one avatar entry. The whole
        // row is one click target that calls onClick.
        if (avatars.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .debounceClickable(
                        interactionSource = remember { MutableInteractionSource() }, onClick = onClick
                    )
                    .horizontalPadding(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text("购买记录")
                // The weighted spacer pushes the avatars and the arrow to the right edge.
                Spacer(Modifier.weight(1f))
                Row(
                    horizontalArrangement = Arrangement.spacedBy((-5).dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // At most five avatars are shown. For example, eight entries show the first
                    // five. A null entry is passed to Avatar as an empty string.
                    avatars.take(5).forEach {
                        Avatar(it ?: "", Modifier.size(20.dp))
                    }
                }
                Spacer(modifier = Modifier.width(9.dp))
                Image(
                    painter = painterResource(R.drawable.collection_arrow_ic),
                    contentDescription = null,
                )
            }
        }
        Row(
            modifier = Modifier
                .horizontalPadding(),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            // The price is shown only when it is positive. At zero or below, the ¥ sign and the
            // amount are left out, and the weighted spacer keeps the limit at the right.
            if (price > 0f) {
                Text(
                    "¥", modifier = Modifier.alignByBaseline(), color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The price has two decimals, so 12.5f is shown as "12.50". alignByBaseline lines
                // up the 12sp sign, the 18sp amount and the limit texts.
                Text(
                    String.format("%.2f", price),
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.weight(1f))
            Text("限量", modifier = Modifier.alignByBaseline())
            Spacer(Modifier.width(5.dp))
            Text(
                limit.toString(),
                modifier = Modifier.alignByBaseline(),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
fun ColumnScope.BlindBoxItems(items: List<BlindBoxResponse.Content>) {
    // The context is read during composition so that each row's click can open
    // ProductBasicInfoActivity with that item's commodityId.
    val context = LocalContext.current
    TitleContainer(title = "盲盒内容") {
        // An empty list shows only the title.
        items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .horizontalPadding()
                    .height(80.dp)
                    .debounceClickable(onClick = { ProductBasicInfoActivity.start(context, item.commodityId) }),
                verticalAlignment = Alignment.Top
            ) {
                // The image fills the 80dp row height, and aspectRatio(1f) makes it an 80dp
                // square. The text column takes the remaining width through weight(1f).
                ProductAsyncImage(
                    item.displayImg, Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                )
                Column(
                    modifier = Modifier
                        .height(80.dp)
                        .weight(1f)
                        .background(surfaceBrush)
                        .padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item.commodityName,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Category, type name and quantity are joined with " · ".
                        Text(
                            text = "${item.productCategoryStr} · " +
                                "${item.productType.simpleName} · " +
                                "数量${item.collectionNum}"
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(text = item.percentage, color = Color.White)
                    }
                }
            }
            // Spacers go only between items. Three items get two 15dp gaps, and none follows the
            // last one.
            if (index < items.lastIndex) {
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }
}

@Composable
fun ColumnScope.KeyValues(title: String, items: List<Pair<String, String>>) {
    TitleContainer(title = title) {
        // The spacing rule is the same as in BlindBoxItems but uses 10dp gaps. An empty list shows
        // only the title.
        items.forEachIndexed { index, pair ->
            PairString(pair.first, pair.second)
            if (index < items.lastIndex) Spacer(Modifier.height(10.dp))
        }
    }
}

@Composable
fun PairString(key: String, value: String, visibleArrow: Boolean = false, onClick: () -> Unit = {}) {
    // Every row is clickable, even with the default no-op onClick, because the debounced clickable
    // modifier is always applied.
    Row(
        modifier = Modifier
            .horizontalPadding()
            .fillMaxWidth()
            .debounceClickable(interactionSource = remember { MutableInteractionSource() }, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The key uses valueTextStyle and the value uses keyTextStyle.
        Text(text = key, style = ProductComponents.valueTextStyle)
        // weight(1f) gives the value all the width the key leaves. It is right-aligned and cut to
        // one line with an ellipsis, so the key is never pushed out.
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ProductComponents.keyTextStyle
        )
        if (visibleArrow) {
            Image(
                painter = painterResource(R.drawable.collection_series_arrow_ic),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Composable
fun ProductSeries(seriesId: Long, seriesName: String) {
    val context = LocalContext.current
    // Nothing is drawn when the id is 0 or the name is blank. Otherwise the row shows an arrow and
    // opens SeriesActivity for that id.
    if (seriesId != 0L && seriesName.isNotBlank()) {
        PairString("所属系列", seriesName, true) {
            SeriesActivity.start(context, seriesId)
        }
    }
}

@Composable
fun ProductBottomBar(
    status: String,
    buttonText: String,
    buttonEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // The background comes before navigationBarsPadding, so it also paints behind the system
    // navigation bar while the text and button stay above it.
    Row(
        modifier = Modifier
            .background(Color(0x99070707))
            .navigationBarsPadding()
            .padding(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = status, color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        LargeTextZoneButton(
            buttonText,
            Modifier.defaultMinSize(minWidth = 185.dp),
            buttonEnabled,
            onClick
        )
    }
}

@Composable
private fun ProductBottomBar(
    productType: String,
    isSoldOut: Boolean,
    sale: LongRange,
    priority: LongRange?,
    onClick: () -> Unit
) {
    // Both values are Compose state, so each update from the repeater triggers recomposition and
    // re-runs the when below.
    var tomorrow by remember { mutableStateOf(tomorrowTimeMillis()) }
    var current by remember { mutableStateOf(System.currentTimeMillis()) }
    // Refresh the clock every second so the status text follows the sale times
    LaunchedEffect(Unit) {
        Repeater(this, 1.seconds) {
            current = System.currentTimeMillis()
            tomorrow = tomorrowTimeMillis()
        }.start()
    }
    when {
        // Sold out, or past the inclusive sale end, always shows the ended state, even if a
        // priority window is still open.
        isSoldOut || current > sale.last -> {
            ProductBottomBar("活动已结束", "已售罄", false, onClick = onClick)
        }

        // LongRange.contains includes both ends, so with sale 1000..2000, a clock of 2000 still
        // counts as on sale.
        sale.contains(current) -> {
            ProductBottomBar("活动已开始", "购买${productType}", onClick = onClick)
        }

        // For a normal range, reaching here means the clock is before the sale start. The priority
        // branch applies only while the priority window has not yet ended.
        priority != null && priority.last > current -> {
            if (priority.contains(current)) {
                ProductBottomBar("活动已开始", "优先购", onClick = onClick)
            } else if (priority.first < tomorrow) {
                ProductBottomBar(
                    "距离开售 ${
                        calculateTimeDifferenceStr(
                            priority.first,
                            System.currentTimeMillis()
                        ) ?: ""
                    }", "优先购", false, onClick = onClick
                )
            } else {
                // A later start shows an absolute date. Non-ASCII characters in the pattern are
                // not SimpleDateFormat letters, so they print as literal text.
                ProductBottomBar(
                    TimeUtils.millis2String(priority.first, "MM-dd HH:mm:ss 开售"),
                    "优先购",
                    false,
                    onClick = onClick
                )
            }
        }

        else -> {
            // This covers no priority window, or one that has ended, before the sale starts. It
            // uses the same countdown-or-date rule against the sale start.
            if (sale.first < tomorrow) {
                ProductBottomBar(
                    "距离开售 ${
                        calculateTimeDifferenceStr(
                            sale.first,
                            System.currentTimeMillis()
                        ) ?: ""
                    }", "即将开售", false, onClick = onClick
                )
            } else {
                ProductBottomBar(
                    TimeUtils.millis2String(sale.first, "MM-dd HH:mm:ss 开售"),
                    "敬请期待",
                    false,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
fun ProductBottomBar(
    collection: ProductResponse,
    checkout: () -> Unit
) {
    val context = LocalContext.current
    // The range includes sellEndTime itself, matching the checks in the private overload and in
    // the click handler.
    val sell = LongRange(collection.sellBeginTime, collection.sellEndTime)
    // A null range makes the private overload skip the priority branch, and makes the handler's
    // priority check below fail.
    val priority = if (collection.isPriority) {
        LongRange(collection.priorityTimeStart, collection.priorityTimeEnd)
    } else {
        null
    }
    // The button's enabled state comes from the time branches above. The click handler checks
    // again on its own, so it still applies the login, real-name and time rules when it is
    // invoked.
    // Sold out as the list label judges it: status 3 or no stock left
    val isSoldOut = collection.productStatus == ProductStatus.SoldOut || collection.stock <= 0
    ProductBottomBar(
        productType = "藏品",
        isSoldOut = isSoldOut,
        sale = sell,
        priority = priority,
        onClick = {
            val loginState = LoginManager.state.value
            if (loginState is LoginManager.State.Logout) {
                // A logged-out user is sent to login. Nothing else happens on that click.
                LoginActivity.start(context)
            } else {
                // From here on the state is treated as Login, and its isVerified flag decides
                // between real-name verification and purchase.
                loginState as LoginManager.State.Login
                if (!loginState.isVerified) {
                    RealNameActivity.start(context)
                } else {
                    val now = System.currentTimeMillis()
                    // Inside the inclusive sale window, checkout runs only when isSoldOut is
                    // false. Otherwise the click does nothing.
                    if (sell.first <= now && now <= sell.last) {
                        if (!isSoldOut) {
                            checkout()
                        }
                    } else {
                        // Outside the sale window, the qualification code decides. 0 shows a toast
                        // with the normal sale start time. 1 allows checkout only inside the
                        // priority window. 2 shows a toast with the per-person priority limit
                        // priorityNum. Any other value does nothing.
                        when (collection.hasPriorityQualification) {
                            0 -> ToastUtils.showShort(
                                TimeUtils.millis2String(
                                    collection.sellBeginTime,
                                    "很遗憾，您当前没有获得优先购买该藏品的权限，藏品正常开售时间为 MM-dd HH:mm:ss"
                                )
                            )

                            // With a null priority range the safe call gives null, and null ==
                            // true is false, so checkout is skipped.
                            1 -> if (now <= sell.last && priority?.contains(now) == true) checkout()

                            2 -> ToastUtils.showShort(
                                "购买失败，该藏品每人允许优先购买${collection.priorityNum}件"
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * This matches the collection overload, except that its ranges come from the blind box's
 * priorityBeginTime and priorityEndTime fields, and sold-out here depends only on productStatus,
 * with no stock check.
 */
@Composable
fun ProductBottomBar(
    blindBox: BlindBoxResponse,
    checkout: () -> Unit
) {
    val context = LocalContext.current
    val sell = LongRange(blindBox.sellBeginTime, blindBox.sellEndTime)
    val priority = if (blindBox.isPriority) {
        LongRange(blindBox.priorityBeginTime, blindBox.priorityEndTime)
    } else {
        null
    }
    // The productType string appears in the enabled sale button as "购买盲盒" (buy blind box).
    ProductBottomBar(
        productType = "盲盒",
        isSoldOut = blindBox.productStatus == ProductStatus.SoldOut,
        sale = sell,
        priority = priority,
        onClick = {
            val loginState = LoginManager.state.value
            if (loginState is LoginManager.State.Logout) {
                LoginActivity.start(context)
            } else {
                loginState as LoginManager.State.Login
                if (!loginState.isVerified) {
                    RealNameActivity.start(context)
                } else {
                    val now = System.currentTimeMillis()
                    if (sell.first <= now && now <= sell.last) {
                        // This repeats the sold-out condition passed as isSoldOut above, so the
                        // button label and this click check judge stock the same way.
                        if (blindBox.productStatus != ProductStatus.SoldOut) {
                            checkout()
                        }
                    } else {
                        when (blindBox.hasPriorityQualification) {
                            0 -> ToastUtils.showShort(
                                TimeUtils.millis2String(
                                    blindBox.sellBeginTime,
                                    "很遗憾，您当前没有获得优先购买该藏品的权限，藏品正常开售时间为 MM-dd HH:mm:ss"
                                )
                            )

                            // The rule is the same as in the collection handler: checkout needs a
                            // non-null priority range that contains now, with the sale end not yet
                            // passed.
                            1 -> if (now <= sell.last && priority?.contains(now) == true) checkout()

                            2 -> ToastUtils.showShort(
                                "购买失败，该藏品每人允许优先购买${blindBox.priorityNum}件"
                            )
                        }
                    }
                }
            }
        }
    )
}
