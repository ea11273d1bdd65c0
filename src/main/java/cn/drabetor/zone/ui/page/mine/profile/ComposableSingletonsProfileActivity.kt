/*
 * Holds two composable lambdas, each rendering only Empty, kept as single shared instances for the
 * profile screen's UI.
 */
package cn.drabetor.zone.ui.page.mine.profile

import androidx.compose.runtime.Composable

import cn.drabetor.zone.ui.common.widget.compose.Empty

// Composable singleton class for lambda expressions.
object `ComposableSingletons$ProfileActivityKt` {
  internal val `lambda-2`: @Composable () -> Unit = {
    Empty()
  }

  internal val `lambda-1`: @Composable () -> Unit = {
    Empty()
  }
}
