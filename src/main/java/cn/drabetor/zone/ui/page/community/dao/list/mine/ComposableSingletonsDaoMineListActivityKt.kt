/*
 * Holds one shared composable lambda that draws the default Empty placeholder with no arguments.
 */
package cn.drabetor.zone.ui.page.community.dao.list.mine

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

object ComposableSingletonsDaoMineListActivityKt {
    val lambda1: @Composable () -> Unit = {
        Empty()
    }
}
