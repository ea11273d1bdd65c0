/*
 * Holds one shared composable lambda that draws the 12sp text label "完成", so the same instance can
 * be reused.
 */
package cn.drabetor.zone.ui.page.community.dao.edit.popup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object ComposableSingletonsDaoDescEditPopupKt {
    val lambda1: @Composable () -> Unit = {
        Text(text = "完成", fontSize = 12.sp)
    }
}
