/*
 * Shows a calendar entry's detail page in Compose, driven by CalendarDetailViewModel. The screen
 * passes the id to the view model and collects two state flows: calendar, which fills the page,
 * and preBuy, which tracks the pre-order request. The loaded item supplies an image, a name, an
 * info block, an optional community row and two action buttons. The pre-order button calls
 * preBuy.refresh(). While that request runs, a loading dialog shows, and dismissing the dialog
 * cancels the request; a failure is shown as a toast. BottomButton is a private styled button used
 * by the action row.
 */
package cn.drabetor.zone.ui.page.community.calendar.detail

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.common.data.StateData
import cn.drabetor.common.data.isLoading
import cn.drabetor.zone.core.domain.NetworkConst
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.popup.LoadingDialog
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.common.widget.compose.StateContainer
import cn.drabetor.zone.ui.common.widget.compose.TopBar
import cn.drabetor.zone.ui.ext.brush
import cn.drabetor.zone.ui.ext.gifImageLoader
import cn.drabetor.zone.ui.ext.toImageRequest
import cn.drabetor.zone.ui.ext.toast
import cn.drabetor.zone.ui.ext.tryFinish
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.collection.popup.ProductSharePopup
import cn.drabetor.zone.ui.page.community.dao.detail.DaoDetailActivity
import cn.drabetor.zone.ui.page.web.WebActivity

import coil.compose.AsyncImage

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils

@Composable
fun CalendarDetailScreen(calendarId: Long, calendarVM: CalendarDetailViewModel = viewModel()) {
    // Keyed on calendarId, this effect runs after the first composition and again only when the id
    // changes. The view model therefore receives its id one frame after the screen first draws.
    LaunchedEffect(calendarId) {
        calendarVM.calendarId = calendarId
    }
    val ctx = LocalContext.current
    val calendar by calendarVM.calendar.collectAsState()
    val preBuy by calendarVM.preBuy.collectAsState()
    // Keyed on the preBuy value, so every new state reruns it. Only an Error state leads to a
    // toast of its exception; loading and success states pass silently.
    LaunchedEffect(preBuy) {
        (preBuy as? StateData.Error)?.exception?.toast()
    }
    // The dialog blocks the page while pre-ordering. Dismissing it cancels the in-flight preBuy
    // request instead of leaving it running.
    if (preBuy.isLoading) {
        LoadingDialog(
            onDismissRequest = { calendarVM.preBuy.cancel() }
        )
    }
    Column(Modifier
        .systemBarsPadding()
        .fillMaxSize()) {
        // Back finishes the host activity through tryFinish. The share action works only once
        // calendar is a Success; before that, a tap does nothing.
        TopBar(
            Modifier,
            R.drawable.common_back_ic,
            R.drawable.common_share_ic,
            "日历详情",
            { ctx.tryFinish() },
            {
                (calendar as? StateData.Success)?.data?.let {
                    // The share popup gets the item's image, its name and a web link built from
                    // the item id.
                    ProductSharePopup.show(
                        ctx,
                        it.img, it.name,
                        NetworkConst.WebLink.getShareCommunityCalendarUrl(it.id)
                    )
                }
            }
        )
        // weight(1F) gives the container all the height left below the TopBar. Retry reloads
        // calendar, and the content lambda receives the loaded item as it.
        StateContainer(
            data = calendar,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            retry = { calendarVM.calendar.refresh() }
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()
                    )
                    .padding(15.dp)
            ) {
                // The cover is drawn as a full-width square through the context's gifImageLoader
                // rather than the default loader.
                AsyncImage(
                    model = it.img.toImageRequest(),
                    contentDescription = it.name,
                    imageLoader = ctx.gifImageLoader,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                )
                Text(
                    text = it.name,
                    modifier = Modifier.padding(top = 17.dp, bottom = 15.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.surface)
                        .padding(15.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // buildMap keeps insertion order, so the rows always appear as quantity,
                    // release time, price. Inside the following forEach, it is the map entry and
                    // shadows the calendar item.
                    buildMap {
                        put("发行数量", it.num.toString())
                        // saleTime is taken as epoch milliseconds and formatted with TimeUtils'
                        // default pattern.
                        put("发行时间", TimeUtils.millis2String(it.saleTime))
                        // Always two decimals with the yuan sign, for example a price of 12.5
                        // gives "￥12.50". Formatting uses the default locale.
                        put("发售价格", String.format("￥%.2f", it.price))
                    }.forEach {
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = it.key,
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = 12.sp,
                            )
                            Text(
                                text = it.value,
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                // A communityId of 0 hides the community row entirely. Any other value shows it
                // and makes it open that DAO.
                if (it.communityId != 0L) {
                    // The background and click handler come before the inner padding, so the
                    // padded area is both painted and tappable.
                    Row(
                        Modifier
                            .padding(top = 10.dp)
                            .fillMaxWidth()
                            .background(MaterialTheme.colors.surface)
                            .debounceClickable {
                                DaoDetailActivity.start(ctx, it.communityId)
                            }
                            .padding(horizontal = 15.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(
                            model = it.communityIcon.toImageRequest(),
                            contentDescription = it.communityName,
                            modifier = Modifier.size(20.dp)
                        )
                        // weight(1F) lets the name take the free width and ellipsize. The label
                        // and arrow after it keep their natural size.
                        Text(
                            it.communityName,
                            Modifier
                                .padding(horizontal = 8.dp)
                                .weight(1F),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The label reads "去" plus the community name plus "DAO".
                        Text(
                            "去${it.communityName}DAO",
                            Modifier.padding(end = 5.dp),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xff48dff2),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Image(
                            painterResource(R.drawable.community_calendar_detail_arrow_ic),
                            null
                        )
                    }
                }

                // spacedBy with Alignment.End packs the two buttons against the right edge, 20dp
                // apart.
                Row(
                    Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.End),
                    verticalAlignment = Alignment.Top
                ) {
                    BottomButton(
                        "前往",
                        Color(0xff010101),
                        buttonBrush
                    ) {
                        // jumpType: 1 in-app web page, 2 external browser, 3 product, 4 blind box
                        when (it.jumpType) {
                            // Opens the in-app web page with an empty title and jumpUrl.
                            1 -> WebActivity.start(ctx, "", it.jumpUrl)
                            // Hands jumpUrl to whatever app handles ACTION_VIEW for it.
                            2 -> ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.jumpUrl)))
                            // Types 3 and 4 use jumpRelationId instead of jumpUrl. Any other
                            // jumpType, including 0, falls through to the unsupported toast.
                            3 -> ProductDetailActivity.start(ctx, it.jumpRelationId)
                            4 -> BlindBoxDetailActivity.start(ctx, it.jumpRelationId)
                            else -> ToastUtils.showShort("该藏品不支持此功能")
                        }
                    }
                    // Only the label and colors depend on isPreOrder. Both branches issue the same
                    // preBuy.refresh(), so what a second tap does is decided by the view model,
                    // not here.
                    if (it.isPreOrder) {
                        BottomButton("已预购", Color.White, Color(0xff4b4b4b).brush) {
                            calendarVM.preBuy.refresh()
                        }
                    } else {
                        BottomButton("预购", Color(0xff010101), goldGradient.horizontalBrush()) {
                            calendarVM.preBuy.refresh()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed-style action button: a box at least 85 by 32 dp, filled with the given brush and
 * cut at its top-end corner, with bold centered text and a debounced click.
 */
@Composable
private fun BottomButton(
    text: String,
    textColor: Color,
    brush: Brush,
    onClick: () -> Unit
) {
    // defaultMinSize lets longer text widen the box past 85dp. The corner cut is a percentage of
    // the smaller side, so at 32dp high 37% gives about 11.8dp. Clipping comes before background
    // so the brush fills only the cut shape.
    Box(
        Modifier
            .defaultMinSize(minWidth = 85.dp, minHeight = 32.dp)
            .clip(CutCornerShape(topEndPercent = 37))
            .background(brush)
            .debounceClickable(onClick = onClick),
        Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontWeight = FontWeight.Bold
        )
    }
}
