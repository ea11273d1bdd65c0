/*
 * Renders each product in a list as a Compose card inside an adapter, where convert wraps the card
 * in ZoneTheme and places it in the row's ComposeView. DigitalCollectionItem builds the card from
 * a single ProductResponse: a status badge, a square image with a type sticker, the name, the
 * edition limit, the price, and the seller's nickname and avatar. The status label is held in
 * Compose state. For items not sold out, a coroutine keyed to the response recomputes the label,
 * so it changes over time without a new bind. Tapping the card opens the detail screen that
 * matches the product kind.
 */
package cn.drabetor.zone.ui.page.home.collection

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.core.data.response.collection.ProductStatus
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.core.data.response.collection.MockProductResponse
import cn.drabetor.zone.core.utils.repeat
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.autoGrayscale
import cn.drabetor.zone.ui.common.theme.cardBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.ZoneCutButton
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import kotlin.time.Duration.Companion.seconds

/**
 * Each bind replaces the row's Compose content, so a recycled holder shows only the item it was
 * last bound to.
 */
class DigitalCollectionAdapter : BaseComposeAdapter<ProductResponse>() {
    override fun convert(holder: BaseViewHolder, item: ProductResponse) {
        holder.getComposeView().setContent {
            ZoneTheme {
                DigitalCollectionItem(item)
            }
        }
    }
}

/**
 * 展示item
 */
@Composable
fun DigitalCollectionItemPreview() {
    // Renders one card from MockProductResponse, giving a fixed item for checking the layout
    // without network data.
    DigitalCollectionItem(MockProductResponse)
}

/**
 *   数字收藏、盲盒的子元素
 */
@Composable
internal fun DigitalCollectionItem(response: ProductResponse) {
    val context = LocalContext.current
    // The status text is computed once per item so the card shows a label before the
    // first tick of the refresh loop.
    var statusStr by remember(response) {
        mutableStateOf(response.calculateStatusStr())
    }
    // Keyed on response, so the loop is cancelled and restarted when the row gets a new product,
    // and it stops when the card leaves composition. Items already sold out keep the label
    // computed when the state was created.
    LaunchedEffect(response) {
        // 状态不为3时每秒刷新状态文本
        if (response.status != ProductStatus.SoldOut.code) {
            repeat(1.seconds) {
                statusStr = response.calculateStatusStr()
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .autoGrayscale()
            .background(cardBrush)
            .debounceClickable {
                // A product that is neither a digital collection nor a blind box does nothing on
                // tap. If both flags are set, the digital-collection branch wins.
                if (response.isDigitalCollection) {
                    ProductDetailActivity.start(context, response.id)
                } else if (response.isBlindBox) {
                    BlindBoxDetailActivity.start(context, response.id)
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ZoneCutButton(
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .height(22.dp)
        ) {
            Text(
                text = statusStr,
                fontSize = 12.sp
            )
        }
        // The image area is a centred square at 82% of the card width, for example 164dp on a
        // 200dp card, with a dark fill drawn behind the image.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 21.dp, bottom = 25.dp)
                .fillMaxWidth(0.82f)
                .aspectRatio(1f)
                .background(Color(0xFF393C3A))
        ) {
            ProductAsyncImage(
                response.imgUrl,
                modifier = Modifier.fillMaxSize()
            )
            // The sticker choice follows the same order as the click branch. With a 40dp size and
            // a 20dp offset on both axes, the sticker's centre sits on the box's bottom-right
            // corner, so half of it hangs outside the image.
            if (response.isDigitalCollection) {
                Image(
                    painter = painterResource(R.drawable.collection_sticker_digital_collection_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(40.dp)
                        .offset(20.dp, 20.dp)
                )
            } else if (response.isBlindBox) {
                Image(
                    painter = painterResource(R.drawable.collection_sticker_blind_box_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(40.dp)
                        .offset(20.dp, 20.dp)
                )
            }
        }

        // 标题
        Text(
            text = response.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // 限量信息
        Text(
            text = if (response.isDigitalCollection) {
                "${response.productType.simpleName} · 限量${response.publishNum}份"
            } else {
                "限量${response.publishNum}份"
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )

        // The price stays at the start, while the weighted spacer takes the width left over so the
        // nickname and avatar sit at the end.
        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = response.priceStr,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = response.nickname,
                modifier = Modifier
                    .padding(top = 3.dp),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
            Spacer(Modifier.width(7.dp))
            Avatar(response.avatar,
                modifier = Modifier.size(12.dp))
        }
        // Keeps the card background running 20dp below the price row.
        Spacer(Modifier.height(20.dp))
    }
}
