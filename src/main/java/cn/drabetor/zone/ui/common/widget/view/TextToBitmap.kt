package cn.drabetor.zone.ui.common.widget.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlin.math.abs
import kotlin.math.roundToInt

// 将文字转为 Bitmap
fun String.toBitmap(textSize: Float, textColor: Int): Bitmap {
    @Suppress("SpellCheckingInspection")
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        this.color = textColor
    }

    // ascent() is negative (above the baseline), so its absolute value is the distance from the
    // bitmap top to the baseline; e.g. ascent -28 and descent 7 give a 35 px tall bitmap.
    val baseline = abs(paint.ascent())
    // Width and height come from the measured text; an empty string measures 0 wide, which
    // createBitmap rejects, so the width is kept at least 1 px.
    return Bitmap.createBitmap(
        paint.measureText(this).roundToInt().coerceAtLeast(1),
        (paint.descent() + baseline).toInt(),
        Bitmap.Config.ARGB_8888
    ).apply {
        Canvas(this).drawText(this@toBitmap, 0f, baseline, paint)
    }
}

/**
 * Converts the Dp size to pixels with the current density before rasterizing.
 */
@Composable
fun painterString(
    text: String,
    textSize: Dp,
    color: Color = LocalTextStyle.current.color
): Painter = painterString(text, with(LocalDensity.current) { textSize.toPx() }, color)

@Composable
fun painterString(
    text: String,
    fontSize: TextUnit = LocalTextStyle.current.fontSize,
    color: Color = LocalTextStyle.current.color
): Painter = painterString(text, with(LocalDensity.current) { fontSize.toPx() }, color)

/**
 * Text, textSize and color are remember keys, so the bitmap is rebuilt when any of them changes.
 */
@Composable
fun painterString(
    text: String,
    textSize: Float,
    color: Color
): Painter = remember(text, textSize, color) {
    BitmapPainter(text.toBitmap(textSize, color.toArgb()).asImageBitmap())
}
