/*
 * Holds one reusable composable lambda that renders only the Empty widget.
 */
package cn.drabetor.zone.ui.page.showroom.group

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

object ComposableSingletons {
    internal val `lambda-1`: @Composable () -> Unit = {
        Empty()
    }
}
