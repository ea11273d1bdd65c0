/*
 * Defines one shared Brush that blends two fixed colours from top to bottom.
 */
package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val zoneTextFieldCursorBrush: Brush = Brush.verticalGradient(listOf(Color(0xFF0BE795), Color(0xFF48DFF3)))
