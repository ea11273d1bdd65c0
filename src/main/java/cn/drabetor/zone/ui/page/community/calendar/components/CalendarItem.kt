/*
 * Renders one sale-calendar card from a SaleCalendarResponse: a square cover image with the sale
 * time laid over it, then the name, the platform, optional tags for price, quantity and transfer
 * or consignment, and a bottom row of actions with the pre-order count. Tapping the card body
 * opens CalendarDetailActivity with the calendar's id. The remind, follow and pre-buy buttons each
 * pass the whole calendar to CalendarItemListener, so the caller decides what those actions do.
 * PreBuys and BottomButton are small stateless pieces that only draw from their arguments and
 * forward clicks.
 */
package cn.drabetor.zone.ui.page.community.calendar.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.AppRules
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.community.SaleCalendarResponse
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.cardBrush
import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.common.theme.primaryGradient
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.page.community.calendar.detail.CalendarDetailActivity
import coil.compose.AsyncImage
import com.blankj.utilcode.util.TimeUtils
import com.google.accompanist.flowlayout.FlowRow
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun CalendarItem(
    calendar: SaleCalendarResponse,
    listener: CalendarItemListener
) {
    // The context is read here, during composition, because the click lambda below runs outside
    // composition and cannot read LocalContext itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(cardBrush)
            .debounceClickable {
                CalendarDetailActivity.start(context, calendar.id)
            }
    ) {
        // Box stacks its children in order, so ZoneCutButton is drawn after the image and sits on
        // top of it at the default top-start corner.
        Box {
            AsyncImage(
                model = calendar.img.toImageRequest(),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 30.dp, top = 43.dp, end = 30.dp, bottom = 25.dp)
                    .fillMaxWidth()
                    .aspectRatio(1F),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
            ZoneCutButton(modifier = Modifier.padding(horizontal = 5.dp)) {
                // saleTime is formatted as epoch milliseconds showing only hour and minute, for
                // example "09:30", so the card shows no date.
                Text(text = TimeUtils.millis2String(calendar.saleTime, "HH:mm"), fontSize = 12.sp)
            }
        }
        Column(modifier = Modifier.padding(horizontal = 15.dp)) {
            Text(
                text = calendar.name,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            Text(
                text = calendar.platformName,
                fontSize = 12.sp, color = Color.White.copy(alpha = 0.5F),
                modifier = Modifier.padding(top = 5.dp, bottom = 10.dp),
            )
            // FlowRow wraps tags onto a new line when they don't fit, with 15dp between tags and
            // 10dp between lines. Any tag whose condition fails is simply left out.
            FlowRow(
                mainAxisSpacing = 15.dp,
                crossAxisSpacing = 10.dp
            ) {
                if (calendar.price > 0) {
                    // Going through toString before building the BigDecimal keeps the decimal text
                    // of the price rather than its binary expansion. RoundingMode.DOWN then
                    // truncates to two places, so 12.999 shows as "价格 ¥12.99" and 5 as "价格 ¥5.00".
                    // The result is remembered with no key.
                    val price = remember {
                        "价格 ¥" + BigDecimal(
                            calendar.price.toString()
                        ).setScale(2, RoundingMode.DOWN).toEngineeringString()
                    }
                    TagText(text = price)
                }
                // A quantity of zero or below produces no tag.
                if (calendar.num > 0) {
                    TagText("限量 ${calendar.num}")
                }
                // Both flags are joined into one tag with no separator, so both true gives "转赠寄售".
                // If neither flag is set, the string stays empty and no tag is drawn.
                var promise = ""
                if (calendar.isSubgift) {
                    promise += "转赠"
                }
                if (calendar.isConsign) {
                    promise += "寄售"
                }
                if (promise.isNotEmpty()) {
                    TagText(promise)
                }
            }
            Divider(
                modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
                color = Color.White.copy(alpha = 0.2F),
                thickness = 0.5.dp
            )
            Row(
                modifier = Modifier.padding(bottom = 13.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                BottomButton(R.drawable.community_calendar_remind_ic, text = "提醒") {
                    listener.onRemindClick(calendar)
                }
                Spacer(modifier = Modifier.width(20.dp))
                // The icon switches on isFollow, and the count beside it is the follower total
                // formatted by AppRules.Str.toNumberStr.
                BottomButton(
                    if (calendar.isFollow) R.drawable.community_calendar_like_checked_ic
                    else R.drawable.community_calendar_like_normal_ic,
                    text = AppRules.Str.toNumberStr(calendar.followNum)
                ) {
                    listener.onFollowClick(calendar)
                }
                // The weighted spacer takes all remaining width, which pushes the pre-buy button
                // and the count text to the right edge.
                Spacer(modifier = Modifier.weight(1F))
                // The click is forwarded even when isPreOrder is already true; the listener must
                // handle the already-bought case.
                PreBuys(isBought = calendar.isPreOrder) {
                    listener.onPreBuyClick(calendar)
                }
                Text(
                    text = "已有${AppRules.Str.toNumberStr(calendar.preOrderNum)}人预约",
                    fontSize = 12.sp,
                    color = Color.White.copy(alpha = 0.5F)
                )
            }
        }
    }
}

@Composable
private fun TagText(text: String) {
    // defaultMinSize gives each tag at least 88x21dp so short labels line up, while longer text
    // widens the box. Because the padding comes after the background, it falls inside the grey
    // fill.
    Box(
        modifier = Modifier
            .defaultMinSize(minWidth = 88.dp, minHeight = 21.dp)
            .background(Color(0xFF4B4B4B))
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White.copy(alpha = 0.7F), fontSize = 12.sp)
    }
}

/**
 * The label and gradient are picked from isBought. In the modifier chain, the first padding leaves
 * 5dp outside the gradient on the right. The padding placed after the background and click handler
 * lies inside the gradient, so both the fill and the tap area include it.
 */
@Composable
fun PreBuys(isBought: Boolean, onClick: () -> Unit) {
    var brush: Brush
    var text: String
    if (isBought) {
        brush = goldGradient.horizontalBrush()
        text = "已预购"
    } else {
        brush = primaryGradient.horizontalBrush(true)
        text = "预购+1"
    }
    Text(
        text = text,
        modifier = Modifier
            .padding(end = 5.dp)
            .background(brush)
            .debounceClickable {
                onClick()
            }
            .padding(horizontal = 5.dp),
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun BottomButton(iconRes: Int, text: String, onClick: () -> Unit) {
    // The interaction source is remembered so the same instance is passed to debounceClickable on
    // every recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.debounceClickable(
            interactionSource = interactionSource,
            onClick = onClick
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // The icon is fixed at 24dp, and spacedBy puts 5dp between it and the text.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Text(text = text, color = Color.White.copy(alpha = 0.7F), fontSize = 12.sp)
    }
}
