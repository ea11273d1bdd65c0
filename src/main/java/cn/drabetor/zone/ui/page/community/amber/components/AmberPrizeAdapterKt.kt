/*
 * Draws one prize card as a Compose column: a square cropped image, then a bold title, a dimmed
 * subtitle and the amber cost. All text is white on the cardBrush background. The JvmName
 * annotation fixes the Java class name that holds these top-level functions.
 */
@file:JvmName("AmberPrizeAdapterKt")

package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.common.theme.cardBrush
import coil.compose.AsyncImage

@Composable
internal fun AmberAwardItem(
    imgUrl: String,
    title: String,
    subtitle: String,
    amber: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied before background and padding, so its click handler covers
    // the whole card, including the 12dp padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(cardBrush)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio(1F) makes the image height equal to the card's inner width. Crop fills that
        // square and trims the overflow of non-square images.
        AsyncImage(
            model = imgUrl, contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1F),
            contentScale = ContentScale.Crop
        )
        Text(
            text = title,
            modifier = Modifier.padding(top = 10.dp, bottom = 5.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = subtitle,
            color = Color.White.copy(alpha = 0.5F),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Every text keeps to one line with an ellipsis, so long values never wrap. amber gets the
        // 虎珀 suffix; for example, 200 is shown as "200虎珀".
        Text(
            text = "${amber}虎珀",
            modifier = Modifier.padding(top = 10.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
