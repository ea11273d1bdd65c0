/*
 * Renders market products as cards in a list. The adapter binds each item by setting Compose
 * content on the holder's view, wrapped in ZoneTheme, and sends clicks back to the caller along
 * with that item. Each card shows a square image with an optional type sticker, then a name row,
 * then a seller row with the price. The item's isDigitalCollection and isBlindBox flags decide
 * which sticker and label appear.
 */
package cn.drabetor.zone.ui.page.collection.market

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MarketProductResponse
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.page.collection.components.ProductTypeLabel

/**
 * onItemClick receives the bound item itself, so the caller does not need to look up a position.
 */
class MarketProductAdapter(val onItemClick: (MarketProductResponse) -> Unit) :
    BaseComposeAdapter<MarketProductResponse>() {
    override fun convert(holder: BaseViewHolder, item: MarketProductResponse) {
        // Content is set again on every bind, so a recycled holder shows only the latest item, and
        // its click lambda captures that item.
        holder.getComposeView().setContent {
            ZoneTheme {
                MarketProductItem(item) {
                    onItemClick(item)
                }
            }
        }
    }
}

/**
 * 商品列表项
 *
 * @param response 商品信息。
 * @param onClick 点击回调。
 */
@Composable
fun MarketProductItem(response: MarketProductResponse, onClick: () -> Unit) {
    // Modifier order matters here. Padding comes before clip, so the 7.5dp gap lies outside the
    // rounded card. Clip comes before the background and the click modifier, so both follow the
    // 10dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(7.5.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF2F3231))
            .debounceClickable(onClick = onClick)
    ) {
        Box {
            // aspectRatio(1f) after fillMaxWidth makes the image a square as wide as the card; for
            // example, a card 160dp wide gives an image 160dp tall.
            ProductAsyncImage(
                imgUrl = response.imgUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFF393C3A)),
            )
            // Digital collection is checked first, so an item with both flags set shows only the
            // digital collection sticker. An item with neither flag shows no sticker.
            if (response.isDigitalCollection) {
                DigitalCollectionSticker(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 10.dp)
                )
            } else if (response.isBlindBox) {
                BlindBoxSticker(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 10.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A weight with fill false lets the name take only the width it needs, up to what the
            // label leaves. A short name keeps the label right beside it, while a long name is cut
            // to one line with an ellipsis.
            Text(
                text = response.name,
                modifier = Modifier.weight(1F, false),
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The type label appears only for digital collections and is shrunk to 87.5 percent of
            // its size.
            if (response.isDigitalCollection) {
                Spacer(modifier = Modifier.width(5.dp))
                ProductTypeLabel(
                    type = response.productType,
                    modifier = Modifier.scale(0.875f)
                )
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier.padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Avatar(
                url = response.avatar,
                modifier = Modifier.size(12.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))
            // This weight fills the leftover width. It pushes the price to the end of the row and
            // truncates a long nickname before the price is squeezed.
            Text(
                text = response.nickname,
                modifier = Modifier.weight(1F),
                color = Color.White.copy(alpha = 0.6F),
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = response.priceStr,
                color = Color.White,
                fontSize = 14.sp
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

/**
 * 数藏商品
 *
 * @param modifier 布局属性。
 */
@Composable
private fun DigitalCollectionSticker(modifier: Modifier = Modifier) {
    // A null contentDescription makes accessibility services skip this image. The caller's
    // modifier is applied before the fixed 35dp size.
    Image(
        painter = painterResource(R.drawable.collection_sticker_digital_collection_ic),
        contentDescription = null,
        modifier = modifier.size(35.dp)
    )
}

/**
 * 盲盒商品
 *
 * @param modifier 布局属性。
 */
@Composable
private fun BlindBoxSticker(modifier: Modifier = Modifier) {
    // Uses the same size and modifier handling as the digital collection sticker; only the
    // drawable differs.
    Image(
        painter = painterResource(R.drawable.collection_sticker_blind_box_ic),
        contentDescription = null,
        modifier = modifier.size(35.dp)
    )
}
