/*
 * Holds two identical composable lambdas, each rendering the shared Empty widget.
 */
package cn.drabetor.zone.ui.page.community.dao.detail

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

internal val lambda1: @Composable () -> Unit = {
    Empty()
}

internal val lambda2: @Composable () -> Unit = {
    Empty()
}
