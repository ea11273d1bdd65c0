package cn.drabetor.zone.ui.page.mine.transfer

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.zone.ui.common.widget.compose.ProductAsyncImage

/**
 * Card for one transfer record: product row, a divider, then one label/value row per entry of
 * metas, in the map's iteration order. An empty metas leaves the divider with nothing under it.
 */
@Composable
fun TransferRecord(
    type: String,
    @DrawableRes typeIcon: Int,
    imgUrl: String,
    title: String,
    metas: Map<String, String>
) = Column(
    Modifier
        .fillMaxWidth()
        .padding(horizontal = 15.dp, vertical = 7.5.dp)
        .background(MaterialTheme.colors.surface)
        .padding(15.dp)
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        ProductAsyncImage(imgUrl, Modifier.size(55.dp))
        Spacer(Modifier.width(15.dp))
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.SpaceAround) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(type, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
                Spacer(Modifier.width(3.dp))
                // Null content description: the icon repeats the type text beside it.
                Image(painterResource(typeIcon), null)
            }
            // Title is cut to one line with an ellipsis so the row stays aligned to the 55dp
            // image.
            Text(
                title,
                Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    // A 0.5dp line; the vertical padding puts 15dp of space on each side of it.
    Box(
        modifier = Modifier
            .padding(vertical = 15.dp)
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Color.White.copy(alpha = 0.2f))
    )
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        metas.forEach { (title, context) ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(title, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp)
                // The weighted spacer pushes the value to the right edge whatever the label's
                // width.
                Spacer(Modifier.weight(1f))
                Text(
                    context,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
