package cn.drabetor.zone.ui.common.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val PrimaryGradient = GradientColors(listOf(
    Color(0xFF0BE795),
    Color(0xFF48DFF3)
))
val GoldGradient = GradientColors(listOf(
    Color(0xFFF4D891),
    Color(0xFFFDF0B9)
))
/**
 * Built once at file load from PrimaryGradient, so changing that list changes every button fill.
 */
val ButtonBrush = PrimaryGradient.horizontalBrush()
/**
 * Card and surface share the same two stops; only the direction differs.
 */
val CardBrush = Brush.verticalGradient(listOf(Color( 0xFF010101 ), Color( 0xFF262829 )))
val SurfaceBrush = Brush.horizontalGradient(listOf(Color(0xFF010101), Color(0xFF262829)))
val DividerColor = Color( 0xFFF6F8F7 )
