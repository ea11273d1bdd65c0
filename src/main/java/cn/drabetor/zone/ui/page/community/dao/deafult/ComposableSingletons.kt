/*
 * Holds a stored composable lambda that renders only the shared Empty widget.
 */
package cn.drabetor.zone.ui.page.community.dao.deafult

import androidx.compose.runtime.Composable
import cn.drabetor.zone.ui.common.widget.compose.Empty

@Suppress("FunctionName")
internal val `lambda-1`: @Composable () -> Unit = {
    Empty()
}
