/*
 * Builds a three-weight font family from bundled font resources and a Material typography that
 * uses it as the default font.
 */
package cn.drabetor.zone.ui.common.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.R

val glowSansSCFontFamily = FontFamily(
    Font(R.font.glow_sans_sc_normal_book, weight = FontWeight.Normal),
    Font(R.font.glow_sans_sc_normal_bold, weight = FontWeight.Bold),
    Font(R.font.glow_sans_sc_normal_extra_bold, weight = FontWeight.ExtraBold),
)

/**
 * defaultFontFamily applies to every text style; only body1 changes size and weight, and the other
 * styles keep the Material defaults.
 */
val Typography = Typography(
    defaultFontFamily = glowSansSCFontFamily,
    body1 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    ),
)
