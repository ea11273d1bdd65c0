/*
 * Lays out menu entries in a fixed-height grid and draws a background band behind each row. Menu
 * measures every child at the same fixed cell size. It fills rows left to right and wraps after
 * each `columns` children. Its drawBehind block repeats the band using the same row height and
 * vertical spacing, so the bands line up with the rows. MenuItem is the cell content: an icon with
 * a MessageBadge in its top-end corner and a title below, centred in the cell and clickable
 * through debounceClickable.
 */
package cn.drabetor.zone.ui.page.mine

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.drabetor.common.core.compose.debounceClickable
import cn.drabetor.zone.ui.common.widget.compose.MessageBadge
import kotlin.math.sign

/**
 * Row height shared by the measure pass and the background bands, so changing it moves both
 * together.
 */
private val itemHeight = 92.dp

@Composable
fun Menu(
    modifier: Modifier = Modifier,
    columns: Int = 4,
    background: Color = MaterialTheme.colors.surface,
    verticalSpace: Dp = 20.dp,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        // One background band per row, separated by the vertical spacing
        modifier = modifier.drawBehind {
            val rectSize = size.copy(height = itemHeight.toPx())
            val spacePx = verticalSpace.roundToPx()
            var y = 0f
            while (y < size.height) {
                drawRect(background, Offset(0f, y), rectSize)
                y += rectSize.height + spacePx
            }
        },
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Ceiling division: 10 items in 4 columns give 2 + sign(2) = 3 rows, while 8 items
                // give 2 + 0 = 2.
                val rows = measurables.size / columns + (measurables.size % columns).sign
                val verticalSpacePx = verticalSpace.roundToPx()
                // Spacing goes only between rows, so 3 rows add 2 gaps; with no children the
                // height is 0.
                val spacingHeight = (rows - 1).coerceAtLeast(0) * verticalSpacePx
                // Integer division: with maxWidth 1081 and 4 columns each cell is 270 px, and 1 px
                // stays empty on the right.
                val itemWidthPx = constraints.maxWidth / columns
                val itemHeightPx = itemHeight.roundToPx()
                // Fixed constraints force every child to exactly one cell, whatever size it would
                // prefer.
                val itemConstraints = Constraints.fixed(itemWidthPx, itemHeightPx)
                return layout(
                    constraints.maxWidth,
                    rows * itemHeightPx + spacingHeight
                ) {
                    val placeables = measurables.map { it.measure(itemConstraints) }
                    var x = 0
                    var y = 0
                    placeables.forEachIndexed { index, placeable ->
                        placeable.placeRelative(x, y)
                        x += itemWidthPx
                        // After each `columns`-th child, x resets and y drops by one row plus the
                        // gap; with 4 columns the fifth child lands at (0, itemHeightPx +
                        // verticalSpacePx).
                        if ((index + 1) % columns == 0) {
                            y += itemHeightPx + verticalSpacePx
                            x = 0
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun MenuItem(
    @DrawableRes iconRes: Int,
    title: String,
    msgCount: Int = 0,
    onClick: () -> Unit
) {
    // fillMaxSize takes the whole fixed cell given by Menu, so the click area covers the entire
    // cell.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .debounceClickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(
            5.dp,
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.size(40.dp)) {
            Image(
                painterResource(iconRes),
                modifier = Modifier.fillMaxSize(),
                contentDescription = null
            )
            // Drawn after the image inside the 40 dp box, so the badge sits on top of the icon's
            // top-end corner.
            MessageBadge(msgCount, Modifier.align(Alignment.TopEnd))
        }
        Text(
            title,
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp
        )
    }
}
