/*
 * Draws fixed-size pill buy buttons for a collection page and chooses which one to show from the
 * current time. PrimaryBuyButton and DefaultBuyButton both delegate to BuyButtonBox, which sizes,
 * clips and wires the click through debounceClickable; they differ only in background and text.
 * ProductBuyButton keeps the current time and the tomorrow cutoff in Compose state and refreshes
 * both every second. On each recomposition it checks sold out, open sale, priority and upcoming
 * cases in that order, and returns after the first one that matches.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.core.ext.tomorrowTimeMillis
import cn.drabetor.zone.core.data.response.collection.calculateTimeDifferenceStr
import cn.drabetor.zone.core.utils.repeat
import cn.drabetor.zone.ui.common.theme.buttonBrush

import com.blankj.utilcode.util.TimeUtils

import kotlin.ranges.LongRange
import kotlin.time.Duration.Companion.seconds

/**
 * CircleShape on this non-square 174 by 48 dp box gives fully rounded ends, not a circle.
 */
private val BuyButtonSize = DpSize(174.dp, 48.dp)
private val BuyButtonShape = CircleShape

/**
 * Shows the enabled and disabled primary styles and both subtitle formats, with and without the
 * priority suffix.
 */
@Preview
@Composable
fun BuyButtonPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        PrimaryBuyButton(title = "购买藏品", enabled = true, onClick = {})
        PrimaryBuyButton(title = "已售罄", enabled = false, onClick = {})
        DefaultBuyButton(title = "即将开售", subtitle = "24:20:25")
        DefaultBuyButton(title = "敬请期待", subtitle = "03-23 11:11:11")
        DefaultBuyButton(title = "即将开售", subtitle = "24:20:25 优先购")
        DefaultBuyButton(title = "敬请期待", subtitle = "03-23 11:11:11 优先购")
    }
}

@Composable
fun PrimaryBuyButton(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    BuyButtonBox(
        modifier = modifier
            .background(buttonBrush)
            .alpha(if (enabled) 1f else 0.4f),
        enabled = enabled,
        onClick = onClick
    ) {
        Text(text = title, color = Color.Black, fontSize = 16.sp)
    }
}

@Composable
fun DefaultBuyButton(
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onClick: () -> Unit = {},
) {
    val color = Color.White.copy(alpha = 0.8f)
    BuyButtonBox(
        modifier = modifier.background(Color(0xFF393C3A)),
        enabled = enabled,
        onClick = onClick
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = title, fontSize = 16.sp, color = color)
            // A null or blank subtitle leaves only the title, so the column holds a single line.
            if (!subtitle.isNullOrBlank()) {
                Text(text = subtitle, fontSize = 12.sp, color = color)
            }
        }
    }
}

@Composable
private fun BuyButtonBox(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Size and clip are applied before the caller's modifier, so a caller's background is painted
    // inside the clipped pill and the button size stays fixed.
    val buttonModifier = Modifier
        .size(BuyButtonSize)
        .clip(BuyButtonShape)
        .then(modifier)
    val rippleIndication = ripple(color = Color.Black)
    // remember keeps one interaction source across recompositions, so the ripple state is not
    // reset on each frame.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        contentAlignment = Alignment.Center,
        modifier = buttonModifier.debounceClickable(
            interactionSource,
            rippleIndication,
            enabled,
            onClick = onClick
        )
    ) {
        content.invoke(this@Box)
    }
}

@Composable
fun ProductBuyButton(
    isSoldOut: Boolean,
    sale: LongRange,
    priority: LongRange?,
    onNormalBuy: () -> Unit,
    onPriorityBuy: () -> Unit,
) {
    // Both values live in state, so each tick recomposes the button. tomorrow is the cutoff used
    // to choose between a countdown and a date.
    var tomorrow by remember { mutableStateOf(tomorrowTimeMillis()) }
    var current by remember { mutableStateOf(System.currentTimeMillis()) }
    // Tick once per second so the button follows the sale and priority windows.
    LaunchedEffect(Unit) {
        // Runs until the composable leaves the composition, because LaunchedEffect(Unit) starts
        // once and is then cancelled.
        repeat(1.seconds) {
            current = System.currentTimeMillis()
            tomorrow = tomorrowTimeMillis()
        }
    }

    // LongRange is inclusive, so the sale counts as over only once current passes sale.last. At
    // exactly sale.last, the next check still offers a normal buy.
    if (isSoldOut || current > sale.last) {
        PrimaryBuyButton(title = "已售罄", enabled = false, onClick = {})
        return
    }

    if (sale.contains(current)) {
        PrimaryBuyButton(title = "购买藏品", onClick = onNormalBuy)
        return
    }

    // Priority applies only while its end is strictly after now, so at current == priority.last
    // this falls to the sale branch. Example: with sale 1000..2000 and priority 500..900, now =
    // 700 shows priority buy and now = 950 shows the sale countdown.
    if (null != priority && priority.last > current) {
        if (priority.contains(current)) {
            PrimaryBuyButton(title = "优先购", onClick = onPriorityBuy)
        } else {
            // A start before the tomorrow cutoff shows a countdown built from a fresh clock
            // reading, while later starts show a formatted month-day time.
            if (priority.first < tomorrow) {
                DefaultBuyButton(
                    title = "即将开售",
                    subtitle = calculateTimeDifferenceStr(
                        priority.first,
                        System.currentTimeMillis()
                    ) + " 优先购",
                    enabled = false
                )
            } else {
                DefaultBuyButton(
                    title = "敬请期待",
                    subtitle = TimeUtils.millis2String(priority.first, "MM-dd HH:mm:ss 优先购"),
                    enabled = false
                )
            }
        }
    } else {
        // Uses the same cutoff rule as the priority branch, but measured to the sale start and
        // without the priority suffix.
        if (sale.first < tomorrow) {
            DefaultBuyButton(
                title = "即将开售", subtitle = calculateTimeDifferenceStr(
                    sale.first,
                    System.currentTimeMillis()
                ), enabled = false
            )
        } else {
            DefaultBuyButton(
                title = "敬请期待",
                subtitle = TimeUtils.millis2String(sale.first, "MM-dd HH:mm:ss 开售"),
                enabled = false
            )
        }
    }
}
