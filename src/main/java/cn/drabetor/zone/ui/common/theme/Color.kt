package cn.drabetor.zone.ui.common.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val primaryGradient = GradientColors(listOf(
    Color(0xFF0BE795),
    Color(0xFF48DFF3)
))
val goldGradient = GradientColors(listOf(
    Color(0xFFF4D891),
    Color(0xFFFDF0B9)
))
/**
 * Built once at file load from primaryGradient, so changing that list changes every button fill.
 */
val buttonBrush = primaryGradient.horizontalBrush()
/**
 * Card and surface share the same two stops; only the direction differs.
 */
val cardBrush = Brush.verticalGradient(listOf(Color( 0xFF010101 ), Color( 0xFF262829 )))
val surfaceBrush = Brush.horizontalGradient(listOf(Color(0xFF010101), Color(0xFF262829)))
val dividerColor = Color( 0xFFF6F8F7 )
