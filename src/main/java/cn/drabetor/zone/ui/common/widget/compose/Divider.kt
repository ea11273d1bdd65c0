/*
 * A hairline divider whose default color is the theme's divider color at 20% alpha, and which
 * accepts a caller's modifier and color.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import cn.drabetor.zone.ui.common.theme.dividerColor

@Composable
fun ZoneDivider(
    modifier: Modifier = Modifier,
    color: Color = dividerColor.copy(alpha = 0.2f)
) {
    Divider(
        modifier = modifier,
        color = color,
        thickness = Dp.Hairline
    )
}
