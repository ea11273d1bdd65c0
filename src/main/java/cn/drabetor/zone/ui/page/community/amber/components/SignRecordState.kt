/*
 * Holds one sign-in day's count, reward and signed flag, and derives its title, reward text and
 * brush from them once, at construction.
 */
package cn.drabetor.zone.ui.page.community.amber.components

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import cn.drabetor.zone.ui.common.theme.goldGradient
import cn.drabetor.zone.ui.ext.brush

data class SignRecordState(
    val days: Int,
    val rewards: Int,
    val signed: Boolean,
) {
    val title = "第${days}天"
    val subtitle = "$rewards"
    /**
     * Signed days get the gold gradient; unsigned days get white at 20% alpha.
     */
    val brush: Brush = if (signed) {
        goldGradient.horizontalBrush()
    } else {
        Color.White.copy(alpha = 0.2f).brush
    }
}
