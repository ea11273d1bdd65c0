/*
 * Holds a composable that draws the withdraw-all label at 14sp.
 */
package cn.drabetor.zone.ui.page.mine.wallet.withdraw

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

private val withdrawAllLabel: @Composable () -> Unit = {
    Text(text = "全部提现", fontSize = 14.sp)
}
