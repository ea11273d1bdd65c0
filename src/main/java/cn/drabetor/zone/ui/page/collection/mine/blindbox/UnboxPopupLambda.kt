/*
 * Holds a composable lambda that draws one fixed text label at 16sp.
 */
package cn.drabetor.zone.ui.page.collection.mine.blindbox

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val UnboxPopupLambda1: @Composable () -> Unit = {
    Text(text = "收下啦", fontSize = 16.sp)
}
