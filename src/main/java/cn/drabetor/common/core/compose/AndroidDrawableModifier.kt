/*
 * Draws an Android Drawable behind a composable's content by rendering it to a bitmap of the
 * current draw size and keeping that bitmap until the size changes.
 */
package cn.drabetor.common.core.compose

import android.graphics.drawable.Drawable
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.core.graphics.drawable.toBitmap

/** 扩展modifier, 在绘制内容之前绘制Drawable
 */
internal class AndroidDrawableModifier(
    private val drawable: Drawable,
) : DrawModifier {
    private var lastBitmap: ImageBitmap? = null//避免重复创建image bitmap
    private var lastSize: Size? = null

    override fun ContentDrawScope.draw() {
        // ignore zero-sized render widget
        if ((lastSize == null || lastSize != size) && size.width.toInt() > 0 && size.height.toInt() > 0) {
            // Recording the size here means the next frame with the same size skips the costly
            // toBitmap call.
            lastSize = size
            lastBitmap = drawable
                .toBitmap(
                    size.width.toInt(),
                    size.height.toInt()
                )
                .asImageBitmap()
        }

        // Drawn before drawContent so the content paints over it; if every size so far truncated
        // to zero width or height, no bitmap exists and only the content is drawn.
        lastBitmap?.let { drawImage(it) }
        drawContent()
    }
}
