package cn.drabetor.common.core.compose

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.Modifier

/**
 * 安全的宽高比
 *
 * @param aspectRatio 宽高比
 * @return 宽高比大于0时返回应用了宽高比的Modifier，否则返回原Modifier
 */
fun Modifier.safeAspectRatio(aspectRatio: Float): Modifier {
    // aspectRatio() rejects non-positive ratios, so zero, negative and NaN fall through to the
    // unchanged Modifier.
    return if (aspectRatio > 0) {
        this.aspectRatio(aspectRatio)
    } else {
        this
    }
}

/**
 * 安全的宽高比
 *
 * @param width 宽
 * @param height 高
 * @return 宽和高都大于0时返回应用了宽高比的Modifier，否则返回原Modifier
 */
fun Modifier.safeAspectRatio(width: Int, height: Int): Modifier {
    return if (width > 0 && height > 0) {
        // Float division keeps fractions, e.g. 16 by 9 gives about 1.78 rather than 1.
        val ratio = width.toFloat() / height
        safeAspectRatio(ratio)
    } else {
        this
    }
}
