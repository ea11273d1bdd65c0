/*
 * Draws a limited-quantity badge: a circled "限" followed by the limit count and "份", on a
 * horizontal green-to-cream gradient pill. ProductLimitLabel fixes only the height, so the width
 * follows the text, and the preview stacks counts from 0 to 9999 to show that growth.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 限量商品图标
 */
@Preview("限量商品")
@Composable
fun ProductLimitLabelPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        ProductLimitLabel(0)
        ProductLimitLabel(9)
        ProductLimitLabel(99)
        ProductLimitLabel(999)
        ProductLimitLabel(9999)
    }
}

@Composable
fun ProductLimitLabel(limit: Int, modifier: Modifier = Modifier) {

    // One colour serves the circle border and both texts, so changing it restyles the whole mark
    // at once.
    val textColor = Color(0xFF1D201E)
    // Height 25dp minus 2dp top and bottom padding leaves 21dp inside; the 12.5dp start corners
    // are half the height, making the left end a full semicircle while the right end stays only
    // slightly rounded.
    Row(
        modifier = modifier
            .height(25.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF78FEA6),
                        Color(0xFFDAFA7E),
                        Color(0xFFFFFFF2)
                    )
                ), RoundedCornerShape(
                    topStart = 12.5.dp, bottomStart = 12.5.dp,
                    topEnd = 5.dp, bottomEnd = 5.dp,
                )
            )
            .padding(start = 2.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fillMaxHeight with aspectRatio(1f) makes a 21dp square, so the circle scales with the
        // row height rather than having a fixed size.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .border(BorderStroke(1.5.dp, textColor), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text("限", color = textColor, fontSize = 12.sp, fontWeight = FontWeight.Black)
        }
        Spacer(Modifier.width(2.dp))
        // The count is printed unformatted, so 9999 gives a wider badge than 0, and a negative
        // value would show its minus sign.
        Text("${limit}份", color = textColor, fontSize = 13.sp, fontWeight = FontWeight.Black)
    }
}
