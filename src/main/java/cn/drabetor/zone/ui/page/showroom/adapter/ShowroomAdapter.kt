/*
 * Draws each collection entry of a list adapter as a Compose card. The adapter's convert passes
 * every bound item to Item inside ZoneTheme. Item places a product-type tag at the card's
 * top-start corner and stacks the image, name and a series/creator line from the bottom up.
 * Nothing is kept between binds, so each card is drawn from its item alone.
 */
package cn.drabetor.zone.ui.page.showroom.adapter

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MyCollectionItemResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.ui.common.theme.buttonBrush
import cn.drabetor.zone.ui.common.theme.cardBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage

/**
 * Binds MyCollectionItemResponse rows through the holder's Compose view, so the whole card layout
 * lives in Item below.
 */
class ShowroomAdapter : BaseComposeAdapter<MyCollectionItemResponse>() {

    /**
     * Runs on every bind, and setContent replaces what a recycled holder showed before, so a
     * reused row shows the new item rather than the previous one.
     */
    override fun convert(holder: BaseViewHolder, item: MyCollectionItemResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                Item(item)
            }
        }
    }
}

@Composable
private fun Item(response: MyCollectionItemResponse) {
    // Height follows width: a card 200dp wide is about 246dp tall (200 / 0.8136792), so all cards
    // in the list share one shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.8136792f)
            .background(brush = cardBrush)
    ) {
        // Drawn first in the Box, it sits at the top-start corner and the Column is layered over
        // it. With no product type it falls back to a fixed label. The clip cuts the top-end
        // corner by 37% of the label's shorter side before the gradient is painted, so the
        // background follows the cut.
        Text(
            text = response.productType?.simpleName ?: "盲盒",
            modifier = Modifier
                .clip(CutCornerShape(topEndPercent = 37))
                .background(brush = buttonBrush)
                .padding(horizontal = 10.dp),
            color = Color(0xFF020202),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // Bottom arrangement pushes the image, name and row to the lower edge, leaving the top
        // free for the tag.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image takes 82% of the padded width and stays square.
            ProductAsyncImage(
                imgUrl = response.imgUrl,
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    .aspectRatio(1f)
            )
            // Long names are cut to one line with an ellipsis, so a long name never makes the card
            // taller.
            Text(
                text = response.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 15.dp),
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight.ExtraBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a blank series name, the series text and its 33dp gap are skipped, and the
                // creator name then takes all the width left after the avatar.
                if (response.seriesName.isNotBlank()) {
                    // Its weight equals the creator name's weight, so the two split the space left
                    // after the avatar and spacers evenly.
                    Text(
                        text = response.seriesName,
                        modifier = Modifier
                            .weight(1f),
                        fontSize = 12.sp,
                        color = Color.White.copy(alpha = 0.5f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(33.dp))
                }
                // The avatar stays 12dp whatever the text lengths, since only the texts carry
                // weights.
                Avatar(url = response.avatar, modifier = Modifier.size(12.dp))
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = response.createName,
                    modifier = Modifier
                        .weight(1f),
                    fontSize = 12.sp,
                    color = Color.White.copy(alpha = 0.5f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

    }
}
