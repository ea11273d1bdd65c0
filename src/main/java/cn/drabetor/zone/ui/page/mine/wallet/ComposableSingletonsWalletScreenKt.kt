/*
 * Holds two stored composable lambdas: one draws the shared Empty widget and the other a bold 14sp
 * withdrawal label.
 */
package cn.drabetor.zone.ui.page.mine.wallet

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cn.drabetor.zone.ui.common.widget.compose.Empty

internal object ComposableSingletonsWalletScreenKt {
  val `lambda-1`: @Composable () -> Unit = {
    Empty()
  }

  val `lambda-2`: @Composable () -> Unit = {
    Text("提现", fontSize = 14.sp, fontWeight = FontWeight.Bold)
  }
}
