/*
 * Holds the activity's composable content: lambda_2 wraps lambda_1, which shows
 * BlockchainInfoScreen, inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.collection.mine.blockchain

import androidx.compose.runtime.Composable

import cn.drabetor.zone.ui.common.theme.ZoneTheme

// Shared composable content of the blockchain info activity
internal object `ComposableSingletons$BlockchainInfoActivityKt` {
  internal val lambda_1: @Composable () -> Unit = {
    BlockchainInfoScreen()
  }

  internal val lambda_2: @Composable () -> Unit = {
    ZoneTheme(
      content = lambda_1,
    )
  }
}
