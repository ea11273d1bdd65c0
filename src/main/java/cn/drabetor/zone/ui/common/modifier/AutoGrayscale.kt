/*
 * Turns a modifier black and white whenever the app-wide grayscale flag is set.
 */
package cn.drabetor.zone.ui.common.modifier

import androidx.compose.ui.Modifier
import cn.drabetor.common.core.compose.grayscale
import cn.drabetor.zone.core.ZoneConst

/**
 * 根据 [ZoneConst.isGrayscaleMode] 自动切换黑白
 */
fun Modifier.autoGrayscale(): Modifier {
    return grayscale(ZoneConst.isGrayscaleMode)
}
