/*
 * Shared Compose building blocks for the collection screens. ContentBox is a dark rounded card
 * that other content sits in, with an optional debounced click. ContentBoxTitle gives white title
 * text for that card, Dot draws a small dark circle, and CollectionNumber shows a pill-shaped
 * badge with an icon and a number. HorizontalDashLine draws a dashed divider whose default
 * background matches the card fill, so it blends in when placed inside a ContentBox.
 */
package cn.drabetor.zone.ui.page.collection.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.R
import cn.drabetor.zone.ui.common.theme.buttonBrush

/**
 * White 16sp text, used by ContentBoxTitle so titles read against the dark ContentBox fill.
 */
private val TitleTextStyle = TextStyle(color = Color.White, fontSize = 16.sp)

@Preview(showBackground = true)
@Composable
fun ContentBoxPreview() {
    ContentBox(modifier = Modifier.padding(15.dp)) {

    }
}

@Composable
fun ContentBoxTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        style = TitleTextStyle
    )
}

/**
 * The caller's modifier comes first, then the horizontal margin, so the margin stays outside the
 * rounded shape. The clip comes before the click handler and the background, so both the touch
 * area and the fill follow the 10dp corners.
 */
@Composable
fun ContentBox(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .padding(horizontal = dimensionResource(R.dimen.activity_horizontal_margin))
            .clip(RoundedCornerShape(10.dp))
            .then(
                if (onClick != null) {
                    Modifier.debounceClickable(onClick = onClick)
                } else {
                    Modifier
                }
            )
            .background(Color(0xFF2F3231)),
        content = content
    )
}

@Preview
@Composable
fun DotPreview() {
    ContentBox {

    }
}

@Composable
fun Dot(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(5.dp)
            .background(Color(0xFF1D201E), shape = CircleShape)
    )
}

@Preview(showBackground = true)
@Composable
fun CollectionNumberPreview() {
    CollectionNumber(number = "0123456789")

}

@Composable
fun CollectionNumber(number: String, modifier: Modifier = Modifier) {
    // A pill filled with buttonBrush, holding the icon, a 2dp gap and the number in black 10sp
    // text.
    Row(
        modifier = modifier
            .background(
                brush = buttonBrush,
                shape = CircleShape
            )
            .padding(horizontal = 5.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.collection_mine_number_ic),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = number,
            color = Color.Black,
            fontSize = 10.sp
        )
    }
}

@Composable
fun HorizontalDashLine(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 1.dp,
    color: Color = Color.White.copy(alpha = 0.1f),
    backgroundColor: Color = Color(0xFF2F3231)
) {
    // The Canvas is exactly strokeWidth tall, and the line runs through its vertical centre with a
    // stroke as thick as the whole height. At 1dp and density 2, height is 2px, y is 1 and the
    // stroke covers 0 to 2px. Dashes are 10px on and 10px off, starting at phase 0.
    Canvas(
        modifier = modifier
            .background(backgroundColor)
            .height(strokeWidth),
        onDraw = {
            drawLine(
                start = Offset(x = 0f, y = size.height / 2),
                end = Offset(x = size.width, y = size.height / 2),
                strokeWidth = size.height,
                color = color,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
            )
        }
    )
}
