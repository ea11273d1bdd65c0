/*
 * Grays out the content when enabled; otherwise the modifier passes through unchanged.
 */
package cn.drabetor.common.core.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color

/**
 * 修饰符：将内容置为灰色
 * 
 * @param enabled 是否启用灰度效果
 * @return 应用了灰度效果的Modifier
 */
fun Modifier.grayscale(enabled: Boolean) = if (enabled) {
    drawWithContent {
        drawContent()
        // White has zero saturation, so Saturation blending strips the color from everything drawn
        // beneath it.
        drawRect(Color.White, blendMode = BlendMode.Saturation)
    }
} else {
    this
}
