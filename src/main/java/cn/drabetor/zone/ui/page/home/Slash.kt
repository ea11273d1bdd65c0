package cn.drabetor.zone.ui.page.home

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The slanted separator between two tab titles: a line from the bottom-left to the top-right
 * corner of the space the modifier gives it.
 */
@Composable
fun Slash(strokeWidth: Dp, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        drawLine(color, Offset(0f, size.height), Offset(size.width, 0f), strokeWidth.toPx())
    }
}
