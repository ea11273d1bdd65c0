package cn.drabetor.zone.ui.common.widget.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Composable lambdas that are globally cached
 */
@Suppress("ClassName", "UNCHECKED_CAST")
object `ComposableSingletons$DialogKt` {
    // Empty content for BaseConfirmDialogContent
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit =
        composableLambdaInstance(
            -1999274530,
            false,
            @Composable fun ColumnScope.() {}
        ) as @Composable ColumnScope.() -> Unit
}
