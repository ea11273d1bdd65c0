/*
 * Draws pre-sale calendar entries as Compose rows inside a quick-adapter list: convert puts
 * CollectionItem, wrapped in ZoneTheme, into each holder's ComposeView. CollectionItem lays out a
 * date column, with the month over the day and a slash between them, beside a clickable card
 * showing the image, name, labels and price. Tapping the card opens a detail screen chosen by the
 * product's kind. A preview draws one row from mock data.
 */
package cn.drabetor.zone.ui.page.home.calendar

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.ProductResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.core.data.response.collection.MockProductResponse
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.modifier.autoGrayscale
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.theme.surfaceBrush
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage
import cn.drabetor.zone.ui.page.collection.blindbox.detail.BlindBoxDetailActivity
import cn.drabetor.zone.ui.page.collection.detail.ProductDetailActivity
import cn.drabetor.zone.ui.page.home.Slash
import com.blankj.utilcode.util.TimeUtils

class PreSaleCalendarAdapter : BaseComposeAdapter<ProductResponse>() {

    override fun convert(holder: BaseViewHolder, item: ProductResponse) {
        // Calling setContent on every bind replaces whatever a recycled holder showed before, so
        // the row always matches the current item.
        BaseComposeAdapter.getComposeView(holder).setContent {
            ZoneTheme {
                CollectionItem(item)
            }
        }
    }
}

/**
 * Design-time preview only; it is fed MockProductResponse, so the layout can be checked without
 * real data.
 */
@Preview
@Composable
fun CollectionItemPreview() {
    CollectionItem(response = MockProductResponse)
}

@Composable
private fun CollectionItem(response: ProductResponse) {
    val context = LocalContext.current
    // One 10dp value sets the outer vertical padding, the padding around the image and the text
    // column's top and bottom padding, so the row's spacing stays even.
    val padding = 10.dp
    Row(
        modifier = Modifier
            .autoGrayscale()
            .padding(
                horizontal = dimensionResource(id = R.dimen.activity_horizontal_margin),
                vertical = padding
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // White, 16sp, extra-bold becomes the default style for both date Texts, so neither
        // repeats it.
        ProvideTextStyle(
            value = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold
            )
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // sellBeginTime is epoch milliseconds, formatted with the pattern "MM" here and
                // "dd" below; a start time on 5 March gives "03" above the slash and "05" under
                // it.
                Text(text = TimeUtils.millis2String(response.sellBeginTime, "MM"))
                Slash(strokeWidth = 1.dp, color = Color.White, modifier = Modifier.size(6.dp))
                Text(text = TimeUtils.millis2String(response.sellBeginTime, "dd"))
            }
        }
        Spacer(modifier = Modifier.width(18.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(surfaceBrush)
                .debounceClickable {
                    // There is no else branch, so a product that is neither kind ignores the tap;
                    // if both flags were true, the digital-collection branch would win because it
                    // is checked first.
                    when {
                        response.isDigitalCollection -> {
                            ProductDetailActivity.start(context, response.id)
                        }

                        response.isBlindBox -> {
                            BlindBoxDetailActivity.start(context, response.id)
                        }
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 10dp of padding on each side of the 100dp image adds up to 120dp, which fills the
            // card height set above exactly.
            ProductAsyncImage(
                imgUrl = response.imgUrl,
                Modifier
                    .padding(padding)
                    .size(100.dp)
                    .background(color = Color(0xFF2F3231)),
            )
            // Start padding is 0 because the image's own 10dp padding already separates the text
            // from it.
            Column(
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = padding,
                    end = 5.dp,
                    bottom = padding
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted spacers 10, 10, 15 and 3 share the column's free height in a total
                // of 38 parts: 10/38 goes above the name, 10/38 above the label row, 15/38 above
                // the price and 3/38 below it.
                Spacer(modifier = Modifier.weight(10f))
                Text(
                    text = response.name,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.weight(10f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge's trailing spacer sits inside the if, so items without priority
                    // get no leading gap.
                    if (response.isPriority) {
                        Text(
                            text = "优先购",
                            modifier = Modifier
                                .background(buttonBrush)
                                .padding(horizontal = 2.dp),
                            color = Color(0xFF000000),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                    }
                    // Blind boxes leave out the product type, so only digital collections call
                    // simpleName of productType.
                    Text(
                        text = if (response.isDigitalCollection) {
                            "数藏 · ${response.productType.simpleName} · 限量${response.publishNum}份"
                        } else {
                            "盲盒 · 限量${response.publishNum}份"
                        },
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                Spacer(modifier = Modifier.weight(15f))
                // priceStr is shown as given; any price formatting comes from the response.
                Text(
                    text = response.priceStr,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(modifier = Modifier.weight(3f))
            }
        }
    }
}
