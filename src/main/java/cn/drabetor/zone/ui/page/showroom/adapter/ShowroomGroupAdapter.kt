/*
 * Renders each collection group in a list as a Compose card showing a square cover image, an
 * optional series label over the image, the group name, the creator's avatar and name, and a
 * type-and-count line. The adapter hands each bound item to Item inside ZoneTheme, and Item reads
 * only fields of the response, so the card holds no state of its own.
 */
package cn.drabetor.zone.ui.page.showroom.adapter

import cn.drabetor.common.thirdparty.BaseComposeAdapter
import cn.drabetor.zone.core.data.response.collection.MyCollectionGroupResponse
import cn.drabetor.zone.ui.common.theme.ZoneTheme
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.core.data.response.collection.simpleName
import cn.drabetor.zone.ui.common.theme.cardBrush
import cn.drabetor.zone.ui.common.widget.compose.Avatar
import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage

class ShowroomGroupAdapter : BaseComposeAdapter<MyCollectionGroupResponse>() {
    /**
     * Sets fresh content on the holder's compose view for every bind, so a recycled holder always
     * shows the item it was bound to last.
     */
    override fun convert(holder: BaseViewHolder, item: MyCollectionGroupResponse) {
        getComposeView(holder).setContent {
            ZoneTheme {
                Item(item)
            }
        }
    }
}

@Composable
fun Item(response: MyCollectionGroupResponse) {
    // The card's height follows its width, so cards in a row line up. For example, a width of
    // 110dp gives a height of 110 / 0.67901236 = 162dp. The 12dp padding is inside the background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.67901236f)
            .background(brush = cardBrush)
            .padding(12.dp)
    ) {
        // The square box stacks its children in order, so the series label is drawn over the top
        // edge of the image rather than below it.
        Box(modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)) {
            ProductAsyncImage(response.imageUrl, modifier = Modifier.fillMaxSize())
            // The label is skipped when the series name is empty or only whitespace, so no empty
            // dark strip covers the image.
            if (response.seriesName.isNotBlank()) {
                Text(
                    text = response.seriesName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color(0x80010101))
                        .padding(horizontal = 7.dp, vertical = 3.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Text(
            text = response.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Avatar(response.avatar, Modifier.size(12.dp))
            Spacer(Modifier.width(5.dp))
            // Weight makes the name take only the width left after the avatar and spacer, so a
            // long name ends in an ellipsis instead of overflowing the row.
            Text(
                text = response.createName,
                modifier = Modifier.weight(1f),
                color = Color.White.copy(0.4f),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // A null product type falls back to the literal label. For example, a null type with
        // number 3 shows "盲盒 · 数量×3". No overflow is set, so extra text is clipped at one line
        // without an ellipsis.
        Text(
            text = "${response.productType?.simpleName ?: "盲盒"} · 数量×${response.number}",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}
