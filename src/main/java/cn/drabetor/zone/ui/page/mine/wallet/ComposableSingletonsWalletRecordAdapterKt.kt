/*
 * Holds one stored composable that stacks two Record rows, aligned to the top and start, each
 * stamped with the current time when composed.
 */
package cn.drabetor.zone.ui.page.mine.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal object ComposableSingletonsWalletRecordAdapterKt {
  val `lambda-1`: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Record("充值", "充值中", System.currentTimeMillis(), 100f)
      // The negative amount goes with the withdrawal label, while the top-up row above passes a
      // positive one.
      Record("提现", "申请中", System.currentTimeMillis(), -100f)
    }
  }
}
