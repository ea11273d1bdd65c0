/*
 * Draws a text watermark onto a bitmap as a Coil image transformation, using the given text, size,
 * color and x, y position. The cache key and the transform both use the same constructor values.
 */
package cn.drabetor.zone.ui.common.widget.compose

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import coil.size.Size
import coil.transform.Transformation
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils

class TextWatermarkTransformation(
    private val text: String,
    private val textSize: Float,
    @ColorInt private val textColor: Int, private val x: Float, private val y: Float,
) :
    Transformation {
    /**
     * Every constructor value is put into the key, so two watermarks that differ only in color or
     * position are cached as separate results.
     */
    override val cacheKey: String = """
        ${javaClass.name}(
          text: $text,
          textSize: $textSize,
          textColor: ${ColorUtils.int2ArgbString(textColor)}
          x: $x,
          y: $y
        )
    """.trimIndent()

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // The requested size is not used; the watermark goes onto the input bitmap as it is.
        return ImageUtils.addTextWatermark(
            input, text, textSize, textColor,
            x, y, false
        )
    }
}
