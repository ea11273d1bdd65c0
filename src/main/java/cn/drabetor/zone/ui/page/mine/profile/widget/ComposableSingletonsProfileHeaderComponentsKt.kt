/*
 * Holds three fixed composable row contents for the profile header, each drawing a label in black
 * or white text.
 */
package cn.drabetor.zone.ui.page.mine.profile.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.drabetor.zone.ui.R

object ComposableSingletonsProfileHeaderComponentsKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "赠送藏品", color = Color.Black)
    }
    /**
     * Icon follows Text, so inside the row the arrow appears after the label.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "编辑资料", color = Color.Black)
        Icon(R.drawable.common_arrow_black_small_ic)
    }
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "互相关注", color = Color.White)
    }
}
