/*
 * Holds a list of colors and turns it into a horizontal or vertical Compose gradient brush,
 * optionally with the color order reversed.
 */
package cn.drabetor.zone.ui.common.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

data class GradientColors(
    val colors: List<Color>
) {
    /**
     * With reversed set, the first color sits at the right edge instead of the left.
     */
    fun horizontalBrush(reversed: Boolean= false): Brush {
        return Brush.horizontalGradient(if(reversed) colors.reversed() else colors)
    }

    fun verticalBrush(reversed: Boolean= false): Brush {
        return Brush.verticalGradient(if(reversed) colors.reversed() else colors)
    }
}
