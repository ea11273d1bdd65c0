/*
 * Keeps one shared composable lambda that shows the Empty widget, created once under a fixed key
 * so every use gets the same instance.
 */
package cn.drabetor.zone.ui.common.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import cn.drabetor.zone.ui.common.widget.compose.Empty

object `ComposableSingletons$NftPickerKt` {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-1497536883, false) @Composable {
    Empty()
  } as @Composable () -> Unit
}
