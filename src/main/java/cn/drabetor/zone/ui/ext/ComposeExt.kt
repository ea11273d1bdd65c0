package cn.drabetor.zone.ui.ext

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * Wraps this color in a solid-color brush.
 */
val Color.brush: SolidColor
    get() = SolidColor(this)
